#!/usr/bin/env python3
"""A stand-in for the app's server, not the server itself: it answers sign-in, the three lists and
recharges on this machine (127.0.0.1, port 8765 unless one is given) from users.json beside it.
Python's standard library only. Start it before signing in: python3 stubs/server.py [port]"""
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

USERS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "users.json")))

# Every key that the app's sign-in reads; a user's profile in users.json sets the ones it names.
FLAGS = ("showad enablemobile enabledth enabledatacard enablepostpaid enableelectricity enablegas "
         "enableinsurance enablemoneytransferimps enabledthconnection enablebusbooking allowaddbalance "
         "allowreversebalance allowrequestpayment allowupdatepaymentrequests showbackground enableclareimps "
         "separatedmrbalance enablemembers isaadharverified ispancardverified isgstinverified "
         "validateaadharandpan showcustomermobileinelectricity enabletranservedmr enableekoimps "
         "allowcreatevendor allowcreatedealer allowcreatemdealer allowcreatesdealer enableinstantpaydmr "
         "enablekyc").split()
TEXTS = ("balance dmrbalance lastlogin lastactivity email addunitid firstname lastname dob role "
         "backgroundimagepath iconpath aadhaarnumber pancard gstin aadhaarfilepath pancardfilepath "
         "downlinemasterdistpackage downlinedistributorpackage downlineretailerpackage kycstatus "
         "kycremark").split()


def login(form):
    user = USERS.get(form.get("mobile", ""))
    if user is None:
        return {"statuscode": "FAILED", "status": "Mobile number is not registered"}
    if form.get("password") != user["password"]:
        return {"statuscode": "FAILED", "status": "Wrong password"}
    reply = dict({key: "true" for key in FLAGS}, **{key: "" for key in TEXTS})
    reply.update(user["profile"])
    reply.update(kyc=user["kyc"], lastrecharge=user["lastrecharge"], notices=user["notices"])
    if user["needsOtp"]:
        reply.update(statuscode="LOGINOTP", status="OTP sent to your mobile", otpstatus="true")
    else:
        reply.update(statuscode="SUCCESS", status="Login successful", otpstatus="false",
                     apiToken=secrets.token_hex(16))
    return reply


def recharge(form):
    number, amount = form.get("number", ""), form.get("amount", "")
    if not number:
        return {"status": "FAILED", "remark": "Number is missing"}
    if not amount:
        return {"status": "FAILED", "remark": "Amount is missing"}
    try:
        positive = float(amount) > 0
    except ValueError:
        positive = False
    if not positive:
        return {"status": "FAILED", "remark": "Amount must be a positive number"}
    return {"status": "SUCCESS", "remark": "Recharge of %s to %s on operator %s done"
            % (amount, number, form.get("operatorcode", ""))}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {key: values[0] for key, values in parse_qs(body, keep_blank_values=True).items()}
        path = self.path.strip("/")
        if path == "login":
            reply = json.dumps(login(form))
        elif path == "recharge":
            reply = json.dumps(recharge(form))
        elif path in ("accountfills", "notifications", "paymentrequests"):
            reply = json.dumps(USERS.get(form.get("mobile", ""), {}).get(path, []))
        else:
            self.send_error(404)
            return
        data = reply.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("stand-in server on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

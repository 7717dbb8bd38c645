/*
 * Signs a user in with a POST request and stores the returned profile, permission flags, KYC
 * details, last recharge and notices. sendRequest adds a common parameter and records the
 * callback, mobile number, device id and login flag on the single instance, then queues a
 * PostRequest answered by onResponse or onErrorResponse. onResponse reads the JSON object's
 * statuscode. SUCCESS and LOGINOTP save user data through LocalStore, and notices to AppState and
 * LocalStore, when otpstatus has the matching value, then call back; FAILED is passed through and
 * any other code becomes "ERROR". Because onResponse reads fields set by sendRequest, sendRequest
 * must run before each answer.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager implements Response.ErrorListener, Response.Listener<String> {
    RequestQueue requestQueue;
    Context context;

    /**
     * Single object created by getInstance; its fields carry one login attempt's inputs from
     * sendRequest to the response handlers.
     */
    private static LoginManager instance = null;
    public static final String TAG = "ada";
    /**
     * Built together with the instance in getInstance and used only for saveUserData and
     * saveNotices.
     */
    private static LocalStore localStore;

    /**
     * Either "login" or "logout", set from loggedIn in sendRequest; it is the status the SUCCESS
     * branch saves, while the LOGINOTP branch always saves "logout".
     */
    private String loginStatus;

    /**
     * Taken from the latest sendRequest and written back with the user data, since onResponse
     * reads neither of them from the JSON.
     */
    private String mobile;
    private String deviceId;
    private boolean loggedIn;
    /**
     * Holds the callback of the latest sendRequest; an answer to an earlier request is delivered
     * to whichever callback was set last.
     */
    ResultCallback callback;
    /**
     * URL of the latest request, or "blank" before any; it prefixes each ErrorReporter message.
     */
    private String requestLog;
    /**
     * Replaced by a new list on each response. On a saving path the same list object goes to
     * AppState.notices and LocalStore.saveNotices.
     */
    List<Notice> notices;

    /**
     * Starts as logged out, with requestLog "blank" until the first sendRequest sets the URL.
     */
    private LoginManager(Context context) {
        this.loginStatus = "logout";
        this.loggedIn = false;
        this.requestLog = "blank";
        this.context = context;
        this.requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance and the static LocalStore on the first call only; later calls ignore
     * their context argument.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    /**
     * Parses the login answer as a JSON object keyed by statuscode and status. For example,
     * {"statuscode":"FAILED","status":"Wrong password"} calls back ("FAILED", "Wrong password"). A
     * code outside SUCCESS, LOGINOTP and FAILED calls back ("ERROR", its status text). A body of
     * "null", "" or "[]" calls back ("ELSE", "Server not Responding!").
     */
    @Override
    public void onResponse(String response) {

        try {
            this.notices = new ArrayList<Notice>();

            String statuscode = "";
            String status = "";

            if ((!response.equals("null")) && (!response.equals("")) && (!response.equals("[]"))) {
                // The body must be a JSON object: "[]" is screened out above, and any other array
                // or non-JSON text throws here and ends in the catch.
                JSONObject jobj = new JSONObject(response);

                // Both keys are required for every outcome; if either is missing, getString throws
                // and the caller sees "ERROR" instead of the server's status.
                statuscode = jobj.getString("statuscode");
                status = jobj.getString("status");

                // KYC values start as empty strings and stay so when the response has no kyc entry
                // or kyc is JSON null; both the SUCCESS and LOGINOTP branches use them.
                String aadharnumber = "", pancard = "", aadhaarfilepath = "", aadhaarfile2path = "", pancardfilepath = "", profilepicturepath = "", shoppicturepath = "";

                if (statuscode.equals("SUCCESS")) {
                    // Every getString in this block is mandatory, and nothing is saved until all
                    // of them have run, so one missing key throws before any data reaches
                    // LocalStore.
                    String balance = jobj.getString("balance");
                    String dmrBalance = jobj.getString("dmrbalance");
                    String lastLogin = jobj.getString("lastlogin");
                    String lastactivity = jobj.getString("lastactivity");
                    String email = jobj.getString("email");
                    String showAd = jobj.getString("showad");
                    String addUnitId = jobj.getString("addunitid");
                    String enablemobile = jobj.getString("enablemobile");
                    String enabledth = jobj.getString("enabledth");
                    String enabledatacard = jobj.getString("enabledatacard");
                    String enablepostpaid = jobj.getString("enablepostpaid");
                    String enableelectricity = jobj.getString("enableelectricity");
                    String enablegas = jobj.getString("enablegas");
                    String enableinsurance = jobj.getString("enableinsurance");
                    String enablemoneytransferimps = jobj.getString("enablemoneytransferimps");
                    String enabledthconnection = jobj.getString("enabledthconnection");
                    String enablebusbooking = jobj.getString("enablebusbooking");
                    String firstname = jobj.getString("firstname");
                    String lastname = jobj.getString("lastname");
                    String dob = jobj.getString("dob");
                    String role = jobj.getString("role");
                    String allowaddbalance = jobj.getString("allowaddbalance");
                    String allowreversebalance = jobj.getString("allowreversebalance");
                    String allowrequestpayment = jobj.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jobj.getString("allowupdatepaymentrequests");
                    String otpStatus = jobj.getString("otpstatus");
                    // Passed to saveUserData as read on this path; the LOGINOTP branch never reads
                    // apiToken and saves "0" in its place.
                    String apiToken = jobj.getString("apiToken");
                    String showbackground = jobj.getString("showbackground");
                    String backgroundimagepath = jobj.getString("backgroundimagepath");
                    String enableclareimps = jobj.getString("enableclareimps");
                    String separatedmrbalance = jobj.getString("separatedmrbalance");
                    String iconpath = jobj.getString("iconpath");
                    String enablemembers = jobj.getString("enablemembers");
                    String aadhaarnumber = jobj.getString("aadhaarnumber");
                    String userPancard = jobj.getString("pancard");
                    String gstin = jobj.getString("gstin");
                    String isaadharverified = jobj.getString("isaadharverified");
                    String ispancardverified = jobj.getString("ispancardverified");
                    String isgstinverified = jobj.getString("isgstinverified");
                    String userAadhaarfilepath = jobj.getString("aadhaarfilepath");
                    String userPancardfilepath = jobj.getString("pancardfilepath");
                    String validateaadharandpan = jobj.getString("validateaadharandpan");

                    String showCustomerMobileInElectricity = jobj.getString("showcustomermobileinelectricity");
                    String enableTranservedmr = jobj.getString("enabletranservedmr");
                    String downlineMasterDistPackage = jobj.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jobj.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jobj.getString("downlineretailerpackage");
                    String enableEkoImps = jobj.getString("enableekoimps");
                    String allowCreateVendor = jobj.getString("allowcreatevendor");
                    String allowCreateDealer = jobj.getString("allowcreatedealer");
                    String allowCreateMdealer = jobj.getString("allowcreatemdealer");
                    String allowCreateSdealer = jobj.getString("allowcreatesdealer");
                    String instantPayDmr = jobj.getString("enableinstantpaydmr");
                    String enableKyc = jobj.getString("enablekyc");
                    String kycStatus = jobj.getString("kycstatus");
                    String kycRemark = jobj.getString("kycremark");
                    // has() guards a missing key and the equals check skips a JSON null, which
                    // getString returns as the text "null". Any other value must be an object
                    // holding all seven fields, or getJSONObject/getString throws.
                    if (jobj.has("kyc") && !jobj.getString("kyc").equals("null")) {
                        JSONObject kycobj = jobj.getJSONObject("kyc");
                        aadharnumber = kycobj.getString("aadhaarnumber");
                        pancard = kycobj.getString("pancard");
                        aadhaarfilepath = kycobj.getString("aadhaarfilepath");
                        aadhaarfile2path = kycobj.getString("aadhaarfile2path");
                        pancardfilepath = kycobj.getString("pancardfilepath");
                        profilepicturepath = kycobj.getString("profilepicturepath");
                        shoppicturepath = kycobj.getString("shoppicturepath");
                    }
                    // notices is required and must be an array; an empty array leaves the list
                    // empty, and each element needs message and type.
                    JSONArray noticeArray = jobj.getJSONArray("notices");

                    for (int i = 0; i < noticeArray.length(); i++) {
                        JSONObject obj = noticeArray.getJSONObject(i);

                        Notice noticeObj = new Notice();

                        noticeObj.setMessage(obj.getString("message"));
                        noticeObj.setType(obj.getString("type"));

                        notices.add(noticeObj);
                    }

                    // Defaults kept when lastrecharge is JSON null: empty texts, timestamp "null"
                    // and amount "0.0". For example, "lastrecharge": null is saved with lastr_amt
                    // "0.0".
                    String lastr_providername = "", lastr_mn = "", lastr_timestamp = "null", lastr_status = "";
                    String lastr_amt = "0.0";

                    // As with kyc, a JSON null reads back as "null"; there is no has() check, so
                    // the lastrecharge key itself must be present.
                    if (!jobj.getString("lastrecharge").equals("null")) {

                        JSONObject lastRechargeObj = jobj.getJSONObject("lastrecharge");

                        lastr_providername = lastRechargeObj.getString("providername");
                        lastr_mn = lastRechargeObj.getString("mn");
                        lastr_amt = lastRechargeObj.getString("amt");
                        lastr_timestamp = lastRechargeObj.getString("timestamp");
                        lastr_status = lastRechargeObj.getString("status");

                    }
                    // Data is stored only when no OTP step is pending
                    if (otpStatus.equals("false")) {
                        // Arguments are positional and must follow the order saveUserData
                        // declares; the literal "hi" and "" values sit in fixed slots shared with
                        // the LOGINOTP call.
                        localStore.saveUserData(context, loginStatus, mobile, deviceId, balance, lastLogin, lastactivity, email, showAd, addUnitId, apiToken, "hi",
                                firstname, lastname, enablemobile, enablepostpaid, enabledth, enabledatacard, enableelectricity, enablegas, enableinsurance,
                                enablemoneytransferimps, enabledthconnection, enablebusbooking, dob, role, lastr_providername, lastr_mn, lastr_amt,
                                lastr_timestamp, lastr_status, allowaddbalance, allowreversebalance, allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath,
                                enableclareimps, separatedmrbalance, dmrBalance, iconpath, enablemembers, aadhaarnumber, userPancard, gstin, isaadharverified,
                                ispancardverified, isgstinverified, userAadhaarfilepath, userPancardfilepath, validateaadharandpan, "", showCustomerMobileInElectricity, enableTranservedmr, downlineMasterDistPackage,
                                downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMdealer, allowCreateSdealer, instantPayDmr, enableEkoImps, aadharnumber, pancard,
                                aadhaarfilepath, aadhaarfile2path, pancardfilepath, profilepicturepath, shoppicturepath, enableKyc, kycStatus, kycRemark);

                        // AppState and LocalStore are updated before the callback, so its handler
                        // can already read the new notices.
                        AppState.notices = notices;

                        localStore.saveNotices(notices);

                        // Forwards the server's own statuscode ("SUCCESS") and status text to the
                        // caller.
                        callback.onResult(statuscode, status);
                    }
                } else {
                    // LOGINOTP repeats the SUCCESS parsing with the same required keys, except
                    // that apiToken is not read.
                    if (statuscode.equals("LOGINOTP")) {
                        String balance = jobj.getString("balance");
                        String dmrBalance = jobj.getString("dmrbalance");
                        String lastLogin = jobj.getString("lastlogin");
                        String lastactivity = jobj.getString("lastactivity");
                        String email = jobj.getString("email");
                        String showAd = jobj.getString("showad");
                        String addUnitId = jobj.getString("addunitid");
                        String enablemobile = jobj.getString("enablemobile");
                        String enabledth = jobj.getString("enabledth");
                        String enabledatacard = jobj.getString("enabledatacard");
                        String enablepostpaid = jobj.getString("enablepostpaid");
                        String enableelectricity = jobj.getString("enableelectricity");
                        String enablegas = jobj.getString("enablegas");
                        String enableinsurance = jobj.getString("enableinsurance");
                        String enablemoneytransferimps = jobj.getString("enablemoneytransferimps");
                        String enabledthconnection = jobj.getString("enabledthconnection");
                        String enablebusbooking = jobj.getString("enablebusbooking");
                        String firstname = jobj.getString("firstname");
                        String lastname = jobj.getString("lastname");
                        String dob = jobj.getString("dob");
                        String role = jobj.getString("role");
                        String allowaddbalance = jobj.getString("allowaddbalance");
                        String allowreversebalance = jobj.getString("allowreversebalance");
                        String allowrequestpayment = jobj.getString("allowrequestpayment");
                        String allowupdatepaymentrequests = jobj.getString("allowupdatepaymentrequests");
                        // On this path otpstatus must be the text "true" for data to be saved and
                        // the callback sent; the SUCCESS branch tests for "false" instead.
                        String otpStatus = jobj.getString("otpstatus");
                        String showbackground = jobj.getString("showbackground");
                        String backgroundimagepath = jobj.getString("backgroundimagepath");
                        String enableclareimps = jobj.getString("enableclareimps");
                        String separatedmrbalance = jobj.getString("separatedmrbalance");
                        String iconpath = jobj.getString("iconpath");
                        String enablemembers = jobj.getString("enablemembers");
                        String aadhaarnumber = jobj.getString("aadhaarnumber");
                        String userPancard = jobj.getString("pancard");
                        String gstin = jobj.getString("gstin");
                        String isaadharverified = jobj.getString("isaadharverified");
                        String ispancardverified = jobj.getString("ispancardverified");
                        String isgstinverified = jobj.getString("isgstinverified");
                        String userAadhaarfilepath = jobj.getString("aadhaarfilepath");
                        String userPancardfilepath = jobj.getString("pancardfilepath");
                        String validateaadharandpan = jobj.getString("validateaadharandpan");

                        String showCustomerMobileInElectricity = jobj.getString("showcustomermobileinelectricity");
                        String enableTranservedmr = jobj.getString("enabletranservedmr");
                        String downlineMasterDistPackage = jobj.getString("downlinemasterdistpackage");
                        String downlineDistributorPackage = jobj.getString("downlinedistributorpackage");
                        String downlineRetailerPackage = jobj.getString("downlineretailerpackage");
                        String enableEkoImps = jobj.getString("enableekoimps");
                        String allowCreateVendor = jobj.getString("allowcreatevendor");
                        String allowCreateDealer = jobj.getString("allowcreatedealer");
                        String allowCreateMdealer = jobj.getString("allowcreatemdealer");
                        String allowCreateSdealer = jobj.getString("allowcreatesdealer");
                        String instantPayDmr = jobj.getString("enableinstantpaydmr");
                        String enableKyc = jobj.getString("enablekyc");
                        String kycStatus = jobj.getString("kycstatus");
                        String kycRemark = jobj.getString("kycremark");

                        // Same guard as in the SUCCESS branch: a missing kyc key or a JSON null
                        // keeps the empty defaults.
                        if (jobj.has("kyc") && !jobj.getString("kyc").equals("null")) {
                            JSONObject kycobj = jobj.getJSONObject("kyc");
                            aadharnumber = kycobj.getString("aadhaarnumber");
                            pancard = kycobj.getString("pancard");
                            aadhaarfilepath = kycobj.getString("aadhaarfilepath");
                            aadhaarfile2path = kycobj.getString("aadhaarfile2path");
                            pancardfilepath = kycobj.getString("pancardfilepath");
                            profilepicturepath = kycobj.getString("profilepicturepath");
                            shoppicturepath = kycobj.getString("shoppicturepath");
                        }
                        JSONArray noticeArray = jobj.getJSONArray("notices");

                        for (int i = 0; i < noticeArray.length(); i++) {
                            JSONObject obj = noticeArray.getJSONObject(i);

                            Notice noticeObj = new Notice();

                            noticeObj.setMessage(obj.getString("message"));
                            noticeObj.setType(obj.getString("type"));

                            notices.add(noticeObj);
                        }

                        // Same defaults as the SUCCESS branch for a JSON null lastrecharge.
                        String lastr_providername = "", lastr_mn = "", lastr_timestamp = "null", lastr_status = "";
                        String lastr_amt = "0.0";

                        if (!jobj.getString("lastrecharge").equals("null")) {

                            JSONObject lastRechargeObj = jobj.getJSONObject("lastrecharge");

                            lastr_providername = lastRechargeObj.getString("providername");
                            lastr_mn = lastRechargeObj.getString("mn");
                            lastr_amt = lastRechargeObj.getString("amt");
                            lastr_timestamp = lastRechargeObj.getString("timestamp");
                            lastr_status = lastRechargeObj.getString("status");

                        }

                        // OTP pending: data is stored with logged-out status and no API token
                        if (otpStatus.equals("true")) {
                            // Must keep the same argument order as the SUCCESS call; only the
                            // first status slot and the token slot differ.
                            localStore.saveUserData(context, "logout", mobile, deviceId, balance, lastLogin, lastactivity, email, showAd, addUnitId, "0", "hi",
                                    firstname, lastname, enablemobile, enablepostpaid, enabledth, enabledatacard, enableelectricity, enablegas, enableinsurance,
                                    enablemoneytransferimps, enabledthconnection, enablebusbooking, dob, role, lastr_providername, lastr_mn, lastr_amt,
                                    lastr_timestamp, lastr_status, allowaddbalance, allowreversebalance, allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath,
                                    enableclareimps, separatedmrbalance, dmrBalance, iconpath, enablemembers, aadhaarnumber, userPancard, gstin, isaadharverified,
                                    ispancardverified, isgstinverified, userAadhaarfilepath, userPancardfilepath, validateaadharandpan, "", showCustomerMobileInElectricity, enableTranservedmr, downlineMasterDistPackage,
                                    downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMdealer, allowCreateSdealer, instantPayDmr, enableEkoImps, aadharnumber, pancard,
                                    aadhaarfilepath, aadhaarfile2path, pancardfilepath, profilepicturepath, shoppicturepath, enableKyc, kycStatus, kycRemark);

                            AppState.notices = notices;

                            localStore.saveNotices(notices);

                            // The caller receives "LOGINOTP" and the server's status text, a code
                            // distinct from the "SUCCESS" sent by the first branch.
                            callback.onResult(statuscode, status);
                        }
                    } else if (statuscode.equals("FAILED")) {
                        // FAILED is forwarded unchanged together with the server's status text.
                        callback.onResult(statuscode, status);
                    } else {
                        // Any other statuscode is replaced by "ERROR", while the server's status
                        // text is kept as the message.
                        callback.onResult("ERROR", status);
                    }
                }
            } else {
                // Reached for a body of "null", "" or "[]"; nothing is saved and AppState.notices
                // keeps its previous value.
                statuscode = "ELSE";
                status = "Server not Responding!";
                callback.onResult(statuscode, status);
            }
        } catch (Exception e) {
            // Covers invalid JSON, a missing required key and any exception from LocalStore. The
            // caller gets "ERROR", and the report holds only the URL and the exception class name.
            callback.onResult("ERROR", "Something wrong happening!!!");
            ErrorReporter.report(new Exception(requestLog + " " + e.getClass().getName()));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        // Placed after the try/catch, so when AppConstants.DEBUG is set the raw body is logged
        // whatever the outcome.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }


    /**
     * The message follows the status code when error.networkResponse and its data are both non-null.
     * Otherwise the caller gets "ERROR" with the default message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            // With no HTTP answer, as after a Volley timeout or a missing connection,
            // networkResponse is null and the else branch sends the default message.
            if ((error.networkResponse != null) && (error.networkResponse.data != null)) {
                String errorMessage = "";

                // Example: a 503 answer gives ("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE),
                // while a 401 falls through to MSG_DEFAULT_ERROR.
                int rCode = error.networkResponse.statusCode;

                // Map the HTTP status code to a user-facing message
                if (rCode == 404) {
                    errorMessage = AppConstants.MSG_NOT_FOUND;
                    callback.onResult("ERROR", errorMessage);

                } else if (rCode == 500) {
                    errorMessage = AppConstants.MSG_SERVER_ERROR;
                    callback.onResult("ERROR", errorMessage);

                } else if (rCode == 503) {
                    errorMessage = AppConstants.MSG_SERVICE_UNAVAILABLE;
                    callback.onResult("ERROR", errorMessage);
                } else if (rCode == 504) {
                    errorMessage = AppConstants.MSG_GATEWAY_TIMEOUT;
                    callback.onResult("ERROR", errorMessage);
                } else {
                    errorMessage = AppConstants.MSG_DEFAULT_ERROR;
                    callback.onResult("ERROR", errorMessage);
                }

                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MSG_DEFAULT_ERROR);
            }
        } catch (Exception e) {

            e.printStackTrace();

            // The caller still gets an "ERROR" callback when reading the error object throws.
            callback.onResult("ERROR", AppConstants.MSG_DEFAULT_ERROR);

        }

        // This is outside the try, so every error is reported.
        ErrorReporter.report(new Exception(requestLog + " " + error.toString()));

    }

    /**
     * Must be called before each login answer because it sets the fields onResponse reads.
     * Example: loggedIn true makes loginStatus "login", which the SUCCESS branch then saves; false
     * saves "logout".
     */
    public void sendRequest(ResultCallback callback, String mobile, String deviceId, boolean loggedIn, String url, Map<String, String> params) {
        // Writes into the caller's own map, replacing any entry under that key; a map that does
        // not support put would throw here.
        params.put(AppConstants.COMMON_PARAM_KEY, AppConstants.COMMON_PARAM_VALUE);
        this.callback = callback;

        this.mobile = mobile;
        this.deviceId = deviceId;
        this.loggedIn = loggedIn;
        // Derived from the flag stored just above; this is the only place loginStatus changes
        // after construction.
        this.loginStatus = this.loggedIn ? "login" : "logout";

        PostRequest req = new PostRequest(url, params, this, this);

        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        // Set before queueing, so any report for this request, including one from onResponse,
        // names this URL until the next sendRequest.
        this.requestLog = url;

        // Volley's DefaultRetryPolicy: a 300000 ms first timeout and one retry; with the default
        // multiplier of 1 the retry may take 300000 + 300000 × 1 = 600000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.requestQueue.add(req);
    }

}

/*
 * Runs the login request against the local server and checks the code and message the callback
 * gets for each reply status and HTTP error. It also checks what an OTP login leaves in shared
 * preferences. Every call uses the same mobile, device and flag; only the reply set on the login
 * path changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TestServer.Results results = new TestServer.Results();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    private String login(int status, String reply) throws Exception {
        TestServer.reply("login", status, reply);
        LoginManager.getInstance(context).sendRequest(results, "9876500011", "device-1", true,
                AppConstants.SERVER_URL + "login", new HashMap<String, String>());
        return results.next();
    }

    @Test
    public void otpFailedAndOtherStatusCodes() throws Exception {
        JSONObject otp = TestServer.loginReply().put("statuscode", "LOGINOTP").put("otpstatus", "true")
                .put("status", "OTP sent");
        assertEquals("LOGINOTP: OTP sent", login(200, otp.toString()));
        // Preferences are read through the manager's own context, so this sees the file it wrote
        // even if the singleton holds a Context from an earlier test.
        SharedPreferences prefs = LoginManager.getInstance(context).context
                .getSharedPreferences(LocalStore.PREFS_NAME, Context.MODE_PRIVATE);
        // An OTP reply is expected to keep the user logged out with a placeholder token of 0, yet
        // still store the balance from the reply.
        assertEquals("logout", prefs.getString("status", null));
        assertEquals("0", prefs.getString("apiToken", null));
        assertEquals("1520.50", prefs.getString("balance", null));

        assertEquals("FAILED: Wrong password", login(200, "{\"statuscode\":\"FAILED\",\"status\":\"Wrong password\"}"));
        // A statuscode other than the known ones is expected to come back as ERROR, carrying the
        // server's status text.
        assertEquals("ERROR: Account blocked", login(200, "{\"statuscode\":\"BLOCKED\",\"status\":\"Account blocked\"}"));
    }

    @Test
    public void emptyAndIncompleteBodies() throws Exception {
        assertEquals("ELSE: Server not Responding!", login(200, ""));
        JSONObject noBalance = TestServer.loginReply();
        // Dropping one field from an otherwise complete SUCCESS reply is enough for the reply to
        // count as broken.
        noBalance.remove("balance");
        assertEquals("ERROR: Something wrong happening!!!", login(200, noBalance.toString()));
    }

    @Test
    public void httpErrorsGiveTheirMessages() throws Exception {
        assertEquals("ERROR: " + AppConstants.MSG_NOT_FOUND, login(404, "missing"));
        assertEquals("ERROR: " + AppConstants.MSG_SERVER_ERROR, login(500, "boom"));
        assertEquals("ERROR: " + AppConstants.MSG_SERVICE_UNAVAILABLE, login(503, "down"));
        assertEquals("ERROR: " + AppConstants.MSG_GATEWAY_TIMEOUT, login(504, "slow"));
        // A status with no message of its own, such as 400, falls to the default message, as does
        // a request that never reaches a server.
        assertEquals("ERROR: " + AppConstants.MSG_DEFAULT_ERROR, login(400, "bad"));
        // No server: the error has no network response.
        LoginManager.getInstance(context).sendRequest(results, "9876500011", "device-1", true,
                TestServer.closedUrl() + "login", new HashMap<String, String>());
        assertEquals("ERROR: " + AppConstants.MSG_DEFAULT_ERROR, results.next());
    }
}

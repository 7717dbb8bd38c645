/*
 * Runs a whole sign-in through the real activity. The server is primed with a login reply and
 * two-item replies for each list, the sign-in button is clicked, and the test waits until the
 * activity has written one line for the login and one per list load. It then checks the forms the
 * app posted, the user data stored in preferences and the filled static lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.fullbhartidigitel.R;
import com.fullbhartidigitel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signingInStoresTheUserAndLoadsTheLists() throws Exception {
        TestServer.start();
        TestServer.reply("login", 200, TestServer.loginReply().toString());
        TestServer.reply("accountfills", 200, "[" + ListLoadersTest.ACCOUNT_FILL + "," + ListLoadersTest.ACCOUNT_FILL + "]");
        TestServer.reply("notifications", 200, "[" + ListLoadersTest.NOTIFICATION + "," + ListLoadersTest.NOTIFICATION + "]");
        TestServer.reply("paymentrequests", 200,
                "[" + ListLoadersTest.PAYMENT_REQUEST + "," + ListLoadersTest.PAYMENT_REQUEST + "]");
        // The lists are static and may still hold items from other tests in the same run, so they
        // are emptied first; otherwise the size checks below would prove nothing.
        AppState.accountFills.clear();
        AppState.notifications.clear();
        AppState.paymentRequests.clear();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.mobile)).setText("9876500011");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.sign_in).performClick();
        TextView message = activity.findViewById(R.id.message);
        // split drops trailing empty strings, so a login line plus three Load lines, each ending
        // in a newline, splits into exactly 4 parts.
        TestServer.await(() -> message.getText().toString().split("\n").length == 4);

        assertEquals("Login successful\nLoad\nLoad\nLoad\n", message.getText().toString());
        // These read the last form posted to each path, so they show what the app sent, not what
        // the server answered.
        assertEquals("android", TestServer.posted("login").get("source"));
        assertEquals("secret", TestServer.posted("login").get("password"));
        assertEquals("9876500011", TestServer.posted("paymentrequests").get("mobile"));
        // The request classes keep the first Context they were given, maybe an earlier test's.
        SharedPreferences prefs = LoginManager.getInstance(activity).context
                .getSharedPreferences(LocalStore.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("login", prefs.getString("status", null));
        assertEquals("9876500011", prefs.getString("mobile", null));
        assertEquals("1520.50", prefs.getString("balance", null));
        assertEquals("tok-7f3a", prefs.getString("apiToken", null));
        assertEquals("999988887777", prefs.getString("kycAadhaarNumber", null));
        assertEquals("249.00", prefs.getString("lastRechargeAmount", null));
        assertTrue(prefs.getString("notices", "").contains("New offers on DTH"));
        // The two notices come from the login reply; both the stored notices string and the
        // in-memory list are expected to hold them.
        assertEquals(2, AppState.notices.size());
        assertEquals("Maintenance tonight", AppState.notices.get(0).getMessage());
        assertEquals(2, AppState.accountFills.size());
        assertEquals(2, AppState.notifications.size());
        assertEquals(2, AppState.paymentRequests.size());
    }
}

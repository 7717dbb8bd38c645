/*
 * Drives GasActivity as a grid tap would, with the Indraprastha Gas extras. It types a number and
 * an amount, taps recharge and waits for the local server's reply. It then checks that the shown
 * message is the reply's remark and that the server received all five form fields as sent.
 */
package com.fullbhartidigitel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fullbhartidigitel.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;
import unnamed.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void postsTheRechargeAndShowsTheReply() throws Exception {
        TestServer.start();
        // Registers a 200 reply for the recharge path whose status is SUCCESS and whose remark the
        // screen is expected to show.
        TestServer.reply("recharge", 200, "{\"status\":\"SUCCESS\",\"remark\":\"Recharge of 199 done\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GasActivity.class)
                .putExtra(AppConstants.EXTRA_RECHARGE_TYPE, "Recharge")
                .putExtra(AppConstants.EXTRA_OPERATOR_ID, "502")
                .putExtra(AppConstants.EXTRA_OPERATOR_CODE, "IG")
                .putExtra(AppConstants.EXTRA_OPERATOR_NAME, "Indraprastha Gas");
        GasActivity activity = Robolectric.buildActivity(GasActivity.class, intent).setup().get();
        assertEquals("Indraprastha Gas", ((TextView) activity.findViewById(R.id.operator_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.number)).setText("1000234567");
        ((EditText) activity.findViewById(R.id.amount)).setText("199");
        activity.findViewById(R.id.recharge).performClick();
        TextView message = activity.findViewById(R.id.message);
        // recharge clears the message first, so a nonempty message marks the arrival of the
        // asynchronous reply.
        TestServer.await(() -> message.length() > 0);

        assertEquals("Recharge of 199 done", message.getText().toString());
        // Reads back the form fields the server received for the recharge path, by name.
        Map<String, String> posted = TestServer.posted("recharge");
        assertEquals("502", posted.get("operatorid"));
        assertEquals("IG", posted.get("operatorcode"));
        assertEquals("Recharge", posted.get("rechargetype"));
        assertEquals("1000234567", posted.get("number"));
        assertEquals("199", posted.get("amount"));
    }
}

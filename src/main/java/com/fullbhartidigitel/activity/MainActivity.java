/*
 * Starts the app. onCreate loads the operator list from a raw JSON resource into AppState before
 * it inflates the layout. The sign-in button then sends the mobile, password and device id through
 * LoginManager. Every reply reaches onResult, which appends its message. A SUCCESS reply starts
 * three loads (account fills, notifications, payment requests) keyed by the same mobile, and their
 * replies come back to onResult too.
 */
package com.fullbhartidigitel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fullbhartidigitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountFillsLoader;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.CrashLogger;
import unnamed.LoginManager;
import unnamed.NotificationsLoader;
import unnamed.OperatorItem;
import unnamed.PaymentRequestsLoader;
import unnamed.ResultCallback;

/**
 * The launcher: a sign-in form, its message line, and the five operator grids. A successful
 * sign-in loads the user's account fills, notifications and payment requests.
 */
public class MainActivity extends Activity implements ResultCallback {

    private EditText mobileView;
    private EditText passwordView;
    private TextView messageView;
    /**
     * Set by signIn and read by onResult, so the list loads use the number that was signed in with
     * even if the field is edited meanwhile.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grids read the operator list when the layout makes them.
        AppState.operatorList = readOperators();
        setContentView(R.layout.activity_main);

        mobileView = findViewById(R.id.mobile);
        passwordView = findViewById(R.id.password);
        messageView = findViewById(R.id.message);
    }

    /**
     * The operators shipped in res/raw/operators.json, in file order.
     */
    private List<OperatorItem> readOperators() {
        List<OperatorItem> operators = new ArrayList<OperatorItem>();
        try {
            // The \A delimiter matches only the start of input, so next() returns the whole
            // resource as one token; an empty resource makes next() throw and the list stays
            // empty.
            Scanner scanner = new Scanner(getResources().openRawResource(R.raw.operators), "UTF-8");
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            scanner.close();
            // getString throws on a missing key, and the catch then ends the loop, so operators
            // before a bad entry are kept and the rest are dropped.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                OperatorItem item = new OperatorItem();
                item.setOperatorId(object.getString("id"));
                item.setOperatorCode(object.getString("code"));
                item.setOperatorName(object.getString("name"));
                item.setOperatorDetail(object.getString("detail"));
                item.setActiveFlag(object.getString("active"));
                item.setProviderType(object.getString("type"));
                operators.add(item);
            }
        } catch (Exception e) {
            // A failure is logged rather than thrown, so the screen still opens with whatever
            // operators were read.
            CrashLogger.logException(e);
        }
        return operators;
    }

    /** The sign-in button's onClick. */
    public void signIn(View button) {
        mobile = mobileView.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", passwordView.getText().toString());
        // ANDROID_ID goes to LoginManager alongside the mobile.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Cleared here because onResult appends: after one sign-in the line holds the login
        // message followed by up to three list messages.
        messageView.setText("");
        LoginManager.getInstance(this).sendRequest(this, mobile, deviceId, true,
                AppConstants.SERVER_URL + "login", params);
    }

    /**
     * Shows each reply's message on its own line: the sign-in's, then each list's.
     */
    @Override
    public void onResult(String code, String message) {
        // Appended, not set, so the list replies, which also arrive here, do not hide the sign-in
        // message.
        messageView.append(message + "\n");
        // Only the exact string SUCCESS starts the loads; any other code just shows its message.
        if (code.equals("SUCCESS")) {
            // All three loads share this one map, holding only the signed-in mobile.
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            AccountFillsLoader.getInstance(this).sendRequest(this, AppConstants.SERVER_URL + "accountfills", params);
            NotificationsLoader.getInstance(this).sendRequest(this, AppConstants.SERVER_URL + "notifications", params);
            PaymentRequestsLoader.getInstance(this).sendRequest(this, AppConstants.SERVER_URL + "paymentrequests", params);
        }
    }
}

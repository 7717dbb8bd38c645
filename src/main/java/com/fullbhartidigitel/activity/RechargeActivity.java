/*
 * Serves every recharge screen: the five subclasses reuse onCreate, recharge and onResult
 * unchanged. onCreate shows the operator name from the intent. The button's recharge gathers the
 * intent's operator id, code and type plus the two typed fields, and posts them to the recharge
 * path through ApiRequestHandler, which answers through onResult.
 */
package com.fullbhartidigitel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fullbhartidigitel.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiRequestHandler;
import unnamed.AppConstants;
import unnamed.ResultCallback;

/**
 * Recharge screen for the operator chosen in a grid: posts the number and amount with the
 * operator's id and code and the recharge type from the intent, and shows the reply's message.
 */
public class RechargeActivity extends Activity implements ResultCallback {

    private EditText numberView;
    private EditText amountView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        ((TextView) findViewById(R.id.operator_name)).setText(
                getIntent().getStringExtra(AppConstants.EXTRA_OPERATOR_NAME));
        numberView = findViewById(R.id.number);
        amountView = findViewById(R.id.amount);
        messageView = findViewById(R.id.message);
    }

    /** The recharge button's onClick. */
    public void recharge(View button) {
        Map<String, String> params = new HashMap<String, String>();
        // Read from the intent at each tap; a missing extra puts null in the map.
        params.put("operatorid", getIntent().getStringExtra(AppConstants.EXTRA_OPERATOR_ID));
        params.put("operatorcode", getIntent().getStringExtra(AppConstants.EXTRA_OPERATOR_CODE));
        params.put("rechargetype", getIntent().getStringExtra(AppConstants.EXTRA_RECHARGE_TYPE));
        params.put("number", numberView.getText().toString());
        params.put("amount", amountView.getText().toString());

        // Cleared first so a previous reply does not stay on screen while this one is pending.
        messageView.setText("");
        ApiRequestHandler.getInstance(this).sendRequest(this, AppConstants.SERVER_URL + "recharge", params);
    }

    @Override
    public void onResult(String code, String message) {
        // Replaces the text and ignores the code, so success and failure messages look the same
        // here.
        messageView.setText(message);
    }
}

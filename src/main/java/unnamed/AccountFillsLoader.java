/*
 * Loads a list of account entries with a POST request and hands them to AppState.accountFills and
 * to a ResultCallback. A caller gets the single instance from getInstance and calls sendRequest.
 * That records the callback and URL and queues a PostRequest whose success and error listeners are
 * this object. Volley then calls onResponse, which parses a JSON array into AccountFill objects,
 * or onErrorResponse, which maps the HTTP status to a message.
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

public class AccountFillsLoader implements Response.ErrorListener, Response.Listener<String> {
    RequestQueue requestQueue;
    Context context;

    private static AccountFillsLoader instance = null;
    public static final String TAG = "adb";
    private static LocalStore localStore;

    ResultCallback callback;
    /**
     * URL of the latest request, or "blank" before the first one; it starts every ErrorReporter
     * message, so a report names the endpoint involved.
     */
    private String requestLog;
    List<AccountFill> accountFills;

    private AccountFillsLoader(Context context) {
        this.requestLog = "blank";
        this.context = context;
        this.requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the instance and the static LocalStore on the first call only; later calls ignore
     * their context and return the object made with the first one.
     */
    public static AccountFillsLoader getInstance(Context context){
        if(instance == null) {
            instance = new AccountFillsLoader(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    /**
     * A new list is made for each response, so entries never carry over between requests. A body
     * of "null", "" or "[]" gives an empty list and ("ELSE", "Account fills not found!").
     * Otherwise each array element must hold id, credit, debit, balance, summary and timestamp: a
     * two-element array gives two entries and ("PAYMENT", "Load").
     */
    @Override
    public void onResponse(String response) {

        try {
            this.accountFills = new ArrayList<AccountFill>();

            String status;
            String sMsg;

            if ((!response.equals("null")) && (!response.equals("")) && (!response.equals("[]"))) {
                JSONArray jarray = new JSONArray(response);

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    AccountFill af = new AccountFill();

                    af.setId(jobj.getString("id"));
                    af.setCredit(jobj.getString("credit"));
                    af.setDebit(jobj.getString("debit"));
                    af.setBalance(jobj.getString("balance"));
                    af.setSummary(jobj.getString("summary"));
                    af.setTimestamp(jobj.getString("timestamp"));

                    this.accountFills.add(af);
                }
                AppState.accountFills = this.accountFills;

                status = "PAYMENT";
                sMsg = "Load";
            } else {
                // Assigning here too means an empty answer leaves an empty list in AppState, not
                // the previous result.
                AppState.accountFills = this.accountFills;

                status = "ELSE";
                sMsg = "Account fills not found!";
            }
            callback.onResult(status, sMsg);
        } catch (Exception e) {
            // Reached when the body is not a JSON array or an element lacks a key.
            // AppState.accountFills then keeps its earlier value, and the report holds only the
            // URL and the exception class name.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorReporter.report(new Exception(requestLog + " " + e.getClass().getName()));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }


    /**
     * This follows the same rules as the login error path. The code is always "ERROR";
     * with no network response or data it comes with the default message, and the final
     * report runs for every error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            if ((error.networkResponse != null) && (error.networkResponse.data != null)) {
                String errorMessage = "";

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

            callback.onResult("ERROR", AppConstants.MSG_DEFAULT_ERROR);

        }

        ErrorReporter.report(new Exception(requestLog + " " + error.toString()));

    }

    public void sendRequest(ResultCallback callback, String url, Map<String, String> params) {

        // Set before queueing because both listeners call this field when the answer arrives; a
        // second sendRequest before the first answer replaces it, so both answers go to the newer
        // callback.
        this.callback = callback;

        PostRequest req = new PostRequest(url, params, this, this);

        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        this.requestLog = url;

        // Volley's DefaultRetryPolicy: a 300000 ms first timeout and one retry. With the default
        // backoff multiplier of 1, the retry may take 300000 + 300000 × 1 = 600000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.requestQueue.add(req);
    }
}

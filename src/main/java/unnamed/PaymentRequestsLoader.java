/*
 * Fetches payment requests with a POST request, stores the parsed list in AppState.paymentRequests
 * and reports the outcome to a ResultCallback. sendRequest records the callback and URL on the
 * single instance and queues a PostRequest whose listeners are this object. onResponse turns a
 * JSON array into PaymentRequest objects and returns ("REQ", "Load") or, for an empty body,
 * ("ELSE", "No Payment Requests"). onErrorResponse maps HTTP failures to messages.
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

public class PaymentRequestsLoader implements Response.ErrorListener, Response.Listener<String> {
    RequestQueue requestQueue;
    Context context;

    private static PaymentRequestsLoader instance = null;
    public static final String TAG = "adc";
    private static LocalStore localStore;

    ResultCallback callback;
    /**
     * URL of the latest request, or "blank" before any; it prefixes each ErrorReporter message.
     */
    private String requestLog;
    /**
     * Rebuilt for each response, and the same list object is then placed in
     * AppState.paymentRequests.
     */
    List<PaymentRequest> paymentRequests;

    private PaymentRequestsLoader(Context context) {
        this.requestLog = "blank";
        this.context = context;
        this.requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the instance and the static LocalStore on the first call only; later calls ignore
     * their context argument.
     */
    public static PaymentRequestsLoader getInstance(Context context){
        if(instance == null) {
            instance = new PaymentRequestsLoader(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    /**
     * Each array element must hold prid, amt, paymentmode, paymentmodeid, paymentinfo, timestamp,
     * type and status, or getString throws and the caller gets "ERROR". For example, a two-element
     * array gives two requests and ("REQ", "Load").
     */
    @Override
    public void onResponse(String response) {

        try {
            this.paymentRequests = new ArrayList<PaymentRequest>();

            String status;
            String sMsg;

            if ((!response.equals("null")) && (!response.equals("")) && (!response.equals("[]"))) {
                JSONArray jarray = new JSONArray(response);

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    PaymentRequest pr = new PaymentRequest();

                    pr.setRequestId(jobj.getString("prid"));
                    pr.setAmount(jobj.getString("amt"));
                    pr.setPaymentMode(jobj.getString("paymentmode"));
                    pr.setPaymentModeId(jobj.getString("paymentmodeid"));
                    pr.setPaymentInfo(jobj.getString("paymentinfo"));
                    pr.setTimestamp(jobj.getString("timestamp"));
                    pr.setType(jobj.getString("type"));
                    pr.setStatus(jobj.getString("status"));

                    this.paymentRequests.add(pr);
                }

                AppState.paymentRequests = this.paymentRequests;

                status = "REQ";
                sMsg = "Load";
            } else {
                // Assigning the new empty list means an empty answer clears AppState instead of
                // leaving the previous requests there.
                AppState.paymentRequests = this.paymentRequests;

                status = "ELSE";
                sMsg = "No Payment Requests";
            }
            // Sent after AppState is updated, so the handler can read the new list straight away.
            callback.onResult(status, sMsg);
        } catch (Exception e) {
            // When parsing fails, the AppState assignment is skipped and the old list stays; the
            // report carries only the URL and the exception class name.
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
     * A callback is always sent with "ERROR"; with no network response or data it carries the
     * default message. The report below runs for every error.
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

        // Set before queueing because both listeners call it; a second sendRequest before the
        // first answer replaces it, so both answers go to the newer callback.
        this.callback = callback;

        PostRequest req = new PostRequest(url, params, this, this);

        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        this.requestLog = url;

        // Volley's DefaultRetryPolicy: a 300000 ms first timeout and one retry; with the default
        // backoff multiplier of 1 the retry may take 300000 + 300000 × 1 = 600000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.requestQueue.add(req);
    }
}

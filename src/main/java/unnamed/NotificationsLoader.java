/*
 * Fetches notifications with a POST request, stores the parsed list in AppState.notifications and
 * tells a ResultCallback when done. sendRequest records the callback and URL on the single
 * instance and queues a PostRequest whose listeners are this object. onResponse turns a JSON array
 * into NotificationItem objects, and onErrorResponse maps HTTP failures to messages. A successful
 * response reports ("ND", "Load") whether or not any notifications came back.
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

public class NotificationsLoader implements Response.ErrorListener, Response.Listener<String> {
    RequestQueue requestQueue;
    Context context;

    private static NotificationsLoader instance = null;
    public static final String TAG = "add";
    private static LocalStore localStore;

    ResultCallback callback;
    /**
     * URL of the latest request, or "blank" before any; it starts each ErrorReporter message.
     */
    private String requestLog;
    List<NotificationItem> notifications;

    private NotificationsLoader(Context context) {
        this.requestLog = "blank";
        this.context = context;
        this.requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
    }

    /**
     * Builds the instance and the static LocalStore on the first call only; later calls ignore
     * their context argument.
     */
    public static NotificationsLoader getInstance(Context context){
        if(instance == null) {
            instance = new NotificationsLoader(context);
            localStore = new LocalStore(context);
        }
        return instance;
    }

    /**
     * Each array element needs id, message and timestamp, so a three-element array gives three
     * items. A body of "null", "" or "[]" skips parsing, and AppState.notifications becomes an
     * empty list.
     */
    @Override
    public void onResponse(String response) {

        try {
            this.notifications = new ArrayList<NotificationItem>();

            if ((!response.equals("null")) && (!response.equals("")) && (!response.equals("[]"))) {
                JSONArray jarray = new JSONArray(response);

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    NotificationItem item = new NotificationItem();

                    item.setId(jobj.getString("id"));
                    item.setMessage(jobj.getString("message"));
                    item.setTimestamp(jobj.getString("timestamp"));

                    this.notifications.add(item);
                }

                // Both branches assign the list made for this response, so after a parsed or empty
                // answer no earlier notifications remain in AppState.
                AppState.notifications = this.notifications;
            } else {
                AppState.notifications = this.notifications;
            }
            // The same status is sent for an empty and a non-empty list, so the caller learns the
            // count only from AppState.notifications.
            callback.onResult("ND", "Load");
        } catch (Exception e) {
            // When parsing fails, the assignment to AppState is skipped and the old notifications
            // stay there; the report holds the URL and the exception class name.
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
        // multiplier of 1 the retry may take 600000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.requestQueue.add(req);
    }
}

/*
 * Queues a PostRequest built from a URL and parameter map on a shared Volley queue, and turns each
 * reply into a status and a message for a ResultCallback. sendRequest stores the callback and
 * passes this handler as both listeners, so onResponse or onErrorResponse later reports to that
 * stored callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequestHandler implements ErrorListener, Listener<String> {

	public static final String TAG = "wu";
	/**
	 * Shared by all requests: each sendRequest replaces it, so a reply goes to whichever callback
	 * was stored last.
	 */
	ResultCallback callback;
	Context context;
	RequestQueue requestQueue;
	private static ApiRequestHandler instance;
	private static LocalStore prefsHelper;

	private ApiRequestHandler(Context context) {
		this.context = context;
		requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
	}

	public static ApiRequestHandler getInstance(Context context) {
		if (instance == null) {

			instance = new ApiRequestHandler(context);

			prefsHelper = new LocalStore(context);
		}
		return instance;
	}

	@Override
	public void onResponse(String response) {
		try {

			// These bodies count as no answer and yield "ELSE". A null body throws here and ends
			// in the catch.
			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {

				callback.onResult("ELSE", "Server not Responding!");

			} else {
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				String remark = jsonObject.getString("remark");

				// "SUCCESS" is reported as "EKO". A body that is not JSON, or that lacks either
				// key, gives "ERROR" instead.
				if (status.equals("SUCCESS")) {
					callback.onResult("EKO", remark);
				} else {
					callback.onResult(status, remark);
				}

			}

		} catch (Exception e) {
			CrashLogger.log(response);
			CrashLogger.logException(e);
			callback.onResult("ERROR", "Something wrong happening!!");
			if (AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		if (AppConstants.DEBUG)
			Log.e(TAG, "Response  :: " + response);

	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

		callback.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");

		if (AppConstants.DEBUG)
			Log.e(TAG, "onErrorResponse  :: " + volleyError.toString());
	}

	public void sendRequest(ResultCallback callback, String url,
			Map<String, String> params) {
		this.callback = callback;
		PostRequest request = new PostRequest(url, params, this, this);
		if (AppConstants.DEBUG)
			Log.e(TAG, url + params);
		// A five-minute timeout (300000 ms) with one retry, so there are at most two attempts.
		request.setRetryPolicy(new DefaultRetryPolicy(300000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(request);
	}
}

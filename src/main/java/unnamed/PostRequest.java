/*
 * Sends a POST whose form body Volley builds from getParams, using Volley's default parameter
 * encoding; the map is held, not copied, so changes made before sending are posted.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A string request that POSTs its params as a form.
 */
public class PostRequest extends StringRequest {

    private final Map<String, String> params;

    public PostRequest(String url, Map<String, String> params, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}

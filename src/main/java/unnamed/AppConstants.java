/*
 * Holds the server base address, error texts, a request parameter pair and the intent extra keys
 * as static fields; the base ends with a slash so callers append paths such as login or recharge
 * directly.
 */
package unnamed;

/**
 * Values shared by the request classes and the screens.
 */
public class AppConstants {

    public static final boolean DEBUG = false;

    /**
     * The server the app posts to; every request address is this followed by its path. The
     * stand-in in stubs/ listens here.
     */
    public static String SERVER_URL = "http://127.0.0.1:8765/";

    /**
     * Texts for failed requests: the first four name their HTTP status, the last covers any other
     * failure.
     */
    public static final String MSG_NOT_FOUND = "Requested resource not found (404).";
    public static final String MSG_SERVER_ERROR = "Something went wrong on the server (500).";
    public static final String MSG_SERVICE_UNAVAILABLE = "Service is unavailable, try again later (503).";
    public static final String MSG_GATEWAY_TIMEOUT = "The server took too long to answer (504).";
    public static final String MSG_DEFAULT_ERROR = "Unable to reach the server, try again.";

    public static final String COMMON_PARAM_KEY = "source";
    public static final String COMMON_PARAM_VALUE = "android";

    /**
     * A grid tap writes these keys into the intent and RechargeActivity reads them back, so both
     * sides must use these constants.
     */
    public static final String EXTRA_RECHARGE_TYPE = "recharge_type";
    public static final String EXTRA_OPERATOR_ID = "operator_id";
    public static final String EXTRA_OPERATOR_CODE = "operator_code";
    public static final String EXTRA_OPERATOR_NAME = "operator_name";
}

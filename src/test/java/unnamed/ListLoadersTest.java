/*
 * Runs the three list loaders against the local server and checks both the code each passes to the
 * callback and the shared AppState list it fills. Each test first makes sure the server is
 * running. load sets the reply for a path, and request picks the loader by that same path, so a
 * reply and its loader always match. The lists are static fields, so each supplier re-reads its
 * field on every call, which lets loadThrice tell whether a loader replaced a list or kept it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each loader: two items load with its code, a missing key gives ERROR and keeps that list, and an
 * empty body gives an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListLoadersTest {

    /**
     * These are single items as the server would send them; MainActivityTest reuses them to build
     * its two-item replies.
     */
    static final String ACCOUNT_FILL = "{\"id\":\"1\",\"credit\":\"500\",\"debit\":\"0\",\"balance\":\"500\","
            + "\"summary\":\"Top up\",\"timestamp\":\"t1\"}";
    static final String NOTIFICATION = "{\"id\":\"1\",\"message\":\"Hello\",\"timestamp\":\"t1\"}";
    static final String PAYMENT_REQUEST = "{\"prid\":\"7\",\"amt\":\"100\",\"paymentmode\":\"UPI\","
            + "\"paymentmodeid\":\"3\",\"paymentinfo\":\"ref1\",\"timestamp\":\"t1\",\"type\":\"credit\","
            + "\"status\":\"PENDING\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final TestServer.Results results = new TestServer.Results();
    /**
     * The same one-field form goes with every loader request, and the map cannot be changed.
     */
    private final Map<String, String> params = Collections.singletonMap("mobile", "9876500011");

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    private String load(String path, String reply) throws Exception {
        TestServer.reply(path, 200, reply);
        return request(AppConstants.SERVER_URL, path);
    }

    /** Sends the loader for path to base + path and waits for its result. */
    private String request(String base, String path) throws Exception {
        String url = base + path;
        // Any path other than the first two goes to the payment requests loader.
        if (path.equals("accountfills")) {
            AccountFillsLoader.getInstance(context).sendRequest(results, url, params);
        } else if (path.equals("notifications")) {
            NotificationsLoader.getInstance(context).sendRequest(results, url, params);
        } else {
            PaymentRequestsLoader.getInstance(context).sendRequest(results, url, params);
        }
        return results.next();
    }

    /** Loads two items, then a reply missing a key, then an empty body; gives the three results. */
    private String loadThrice(String path, String item, String emptyBody, Supplier<List<?>> list)
            throws Exception {
        String loaded = load(path, "[" + item + "," + item + "]");
        List<?> first = list.get();
        assertEquals(2, first.size());
        // A reply whose only key is id lacks the fields each loader reads. The loader is expected
        // to report ERROR and leave the list from the two-item load in place as the very same
        // object, neither cleared nor replaced.
        String missingKey = load(path, "[{\"id\":\"3\"}]");
        assertSame(first, list.get());
        String empty = load(path, emptyBody);
        assertEquals(0, list.get().size());
        return loaded + " | " + missingKey + " | " + empty;
    }

    @Test
    public void eachLoaderReportsNoServer() throws Exception {
        // The closed address is reused for all three loaders; with nothing listening, each is
        // expected to fall back to the default error message.
        String url = TestServer.closedUrl();
        for (String path : new String[] {"accountfills", "notifications", "paymentrequests"}) {
            assertEquals("ERROR: " + AppConstants.MSG_DEFAULT_ERROR, request(url, path));
        }
    }

    @Test
    public void eachLoaderFillsItsList() throws Exception {
        assertEquals("PAYMENT: Load | ERROR: Something wrong happening!! | ELSE: Account fills not found!",
                loadThrice("accountfills", ACCOUNT_FILL, "[]", () -> AppState.accountFills));
        // Unlike the other two loaders, an empty notifications body is expected to still report
        // ND: Load while the list ends up empty; the server sends that body with no content at
        // all.
        assertEquals("ND: Load | ERROR: Something wrong happening!! | ND: Load",
                loadThrice("notifications", NOTIFICATION, "", () -> AppState.notifications));
        assertEquals("REQ: Load | ERROR: Something wrong happening!! | ELSE: No Payment Requests",
                loadThrice("paymentrequests", PAYMENT_REQUEST, "null", () -> AppState.paymentRequests));
    }
}

/*
 * Checks how the recharge request handler turns server replies and HTTP errors into callback
 * results, using the local test server for each canned reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestHandlerTest {

    private final TestServer.Results results = new TestServer.Results();

    /**
     * Sets the recharge reply, sends one request with an empty form and waits for the callback,
     * giving "code: message" or "no result".
     */
    private String send(int status, String reply) throws Exception {
        TestServer.reply("recharge", status, reply);
        ApiRequestHandler.getInstance(RuntimeEnvironment.getApplication())
                .sendRequest(results, AppConstants.SERVER_URL + "recharge", new HashMap<String, String>());
        return results.next();
    }

    @Test
    public void repliesAndErrorsBecomeResults() throws Exception {
        TestServer.start();
        assertEquals("EKO: Done", send(200, "{\"status\":\"SUCCESS\",\"remark\":\"Done\"}"));
        assertEquals("FAILED: Amount missing", send(200, "{\"status\":\"FAILED\",\"remark\":\"Amount missing\"}"));
        // A JSON array instead of an object is expected to count as no response, and a 500 as a
        // connection problem.
        assertEquals("ELSE: Server not Responding!", send(200, "[]"));
        assertEquals("ERROR: Please Check The Internet Connection.. Internet Connection is slow.", send(500, "boom"));
    }
}

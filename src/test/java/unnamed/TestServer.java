/*
 * Serves canned HTTP replies from one in-process server shared by every test in the JVM, and
 * records the last form posted to each path. start binds once to a free port and points the app's
 * server URL at it, so it must run before any request. reply and posted work on maps the server's
 * handler thread also uses, so every access holds the class lock. Results collects callbacks, and
 * its next, like await, keeps idling the main looper so queued replies get delivered.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * A local server on 127.0.0.1 that answers each path with the reply a test set for it and keeps
 * the form last posted to it; the app's server setting points at it.
 */
public class TestServer {

    private static HttpServer server;
    private static final Map<String, Object[]> replies = new HashMap<String, Object[]>();
    private static final Map<String, Map<String, String>> posted = new HashMap<String, Map<String, String>>();

    public static synchronized void start() throws Exception {
        // Later calls return at once, so the port and the server URL stay fixed for the rest of
        // the run.
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is cut, so a request to /login is keyed as login, matching the
            // names tests pass to reply and posted.
            String path = exchange.getRequestURI().getPath().substring(1);
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = new HashMap<String, String>();
            for (String pair : form.split("&")) {
                // The limit of 2 keeps any further = inside the value. A pair with no = is
                // dropped, and that is also what happens to the lone empty piece of an empty body.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            Object[] reply;
            synchronized (TestServer.class) {
                posted.put(path, fields);
                reply = replies.getOrDefault(path, new Object[] {404, "no reply set"});
            }
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server there is no body, so an empty reply string goes out
            // as a response without content; a length of 0 would ask for a chunked one instead.
            exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppConstants.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A full SUCCESS login reply, with two notices, a kyc object and a last recharge. */
    public static JSONObject loginReply() throws Exception {
        return new JSONObject(new String(TestServer.class.getResourceAsStream("/login_success.json").readAllBytes(),
                StandardCharsets.UTF_8));
    }

    /** An address on this machine where nothing listens, so a request there gets no response. */
    public static String closedUrl() throws Exception {
        // The port is free while this socket holds it and is released when the socket closes on
        // return, leaving an address with no listener.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    public static synchronized void reply(String path, int status, String body) {
        replies.put(path, new Object[] {status, body});
    }

    public static synchronized Map<String, String> posted(String path) {
        return posted.get(path);
    }

    /** Runs the main looper, where Volley hands its replies, until done or ten seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 10000 ms and returns either way, so callers must check the
        // condition again.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Records each result a request class calls back with. */
    public static class Results implements ResultCallback {
        public final List<String> codes = new ArrayList<String>();
        public final List<String> messages = new ArrayList<String>();

        @Override
        public void onResult(String code, String message) {
            codes.add(code);
            messages.add(message);
        }

        /** Waits for the next result and returns its code and message as "code: message". */
        public String next() throws InterruptedException {
            // The size is taken before waiting, so only a result added after this call counts; on
            // timeout this returns no result rather than throwing.
            int count = codes.size();
            await(() -> codes.size() > count);
            return codes.size() > count ? codes.get(count) + ": " + messages.get(count) : "no result";
        }
    }
}

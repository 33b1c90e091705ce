/*
 * Tests HttpHelper.WebRequestTask against a one-shot loopback socket server. serve answers a
 * single request with a given status line and body and records the raw request text. await runs a
 * task and pumps the paused main looper until the callback fires. The cases cover a gzipped body
 * decoded in the header's charset with the response headers passed along, a POST body, a PNG
 * decoded into a Bitmap, the failure result for a 404 and for a refused connection, and a
 * status-only callback that receives the response code.
 */
package com.dorvero.android.ads.a;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import com.parse.ParseTestReset;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * The text the task hands back instead of a body on failure, for a 404 as well as for a
     * refused connection.
     */
    private static final String FAILED = "Unable to retrieve web page. URL may be invalid.";
    private final AtomicReference<Object> result = new AtomicReference<>();
    private volatile String request;
    private Map<String, String> headers;
    private boolean onMain;
    private volatile boolean done;
    /**
     * Records the result, the headers and whether it ran on the main thread. done tells a callback
     * that passed null apart from no callback yet.
     */
    private final HttpHelper.ResultCallback callback = (r, h) -> {
        onMain = Looper.getMainLooper().isCurrentThread();
        headers = h;
        result.set(r);
        done = true;
    };

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    /** Answers one request with the status line and headers given, then closes. */
    private String serve(String head, byte[] body) throws IOException {
        // Port 0 picks a free port and a backlog of 1 is enough for one request. The 10 second
        // accept timeout ends the thread if no request comes.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        new Thread(() -> {
            try (ServerSocket s = server; Socket c = s.accept()) {
                InputStream in = c.getInputStream();
                // The headers are read one byte at a time up to the blank line. A Content-Length
                // header then gives the number of body bytes that follow, as a POST sends.
                StringBuilder req = new StringBuilder();
                while (req.indexOf("\r\n\r\n") < 0) req.append((char) in.read());
                Matcher m = Pattern.compile("(?i)Content-Length: (\\d+)").matcher(req);
                if (m.find()) req.append(new String(in.readNBytes(Integer.parseInt(m.group(1))), UTF_8));
                request = req.toString();
                OutputStream out = c.getOutputStream();
                // The headers are encoded in ISO-8859-1, one byte per char. The exact length and
                // Connection: close tell the client where the body ends.
                out.write(("HTTP/1.1 " + head + "\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
                out.write(body);
            } catch (IOException ignored) {
            }
        }).start();
        // The numeric loopback address avoids a name lookup, and the path /ad is what the
        // request-line checks expect.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/ad";
    }

    private Object await(HttpHelper.WebRequestTask task) throws InterruptedException {
        // Cleared first, so a value left by an earlier task is not taken as this task's result.
        result.set(null);
        done = false;
        task.execute();
        // The task hands its result to the main looper, which Robolectric keeps paused. The loop
        // idles it every 20 ms until the callback has run or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && !done && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void getReturnsTheGunzippedBodyInTheHeaderCharsetWithTheHeadersOnTheMainThread() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write("Café ✓".getBytes(UTF_8));
        }
        String url = serve("200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Encoding: gzip\r\nX-Ad: 7", zipped.toByteArray());

        // "Café ✓" holds non-ASCII characters, so it matches only when the body is both unzipped
        // and decoded as UTF-8 from the header.
        assertEquals("Café ✓", await(new HttpHelper().new WebRequestTask(0, url, callback, null, null, 0)));
        assertTrue(request.startsWith("GET /ad "));
        assertEquals("7", headers.get("X-Ad"));
        assertTrue(onMain);
    }

    @Test
    public void postSendsTheBody() throws Exception {
        String url = serve("200 OK", "ok".getBytes(UTF_8));

        // Method 1 with a body string sends a POST. The server appends the body after the blank
        // line, so the request must end with it.
        assertEquals("ok", await(new HttpHelper().new WebRequestTask(1, url, "a=1&b=2", callback, null, null, 0)));
        assertTrue(request, request.startsWith("POST /ad ") && request.endsWith("\r\n\r\na=1&b=2"));
    }

    @Test
    public void fetchDecodesAPng() throws Exception {
        Bitmap png = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String url = serve("200 OK\r\nContent-Type: image/png", bytes.toByteArray());

        // This constructor, ending in true, yields a Bitmap: a 3x2 red PNG read back keeps its
        // size and its pixel colour.
        Bitmap got = (Bitmap) await(new HttpHelper().new WebRequestTask(0, url, callback, null, true));
        assertEquals(3, got.getWidth());
        assertEquals(2, got.getHeight());
        assertEquals(Color.RED, got.getPixel(1, 1));
    }

    @Test
    public void failuresGiveTheMessage() throws Exception {
        assertEquals(FAILED, await(new HttpHelper().new WebRequestTask(0, serve("404 Not Found", new byte[0]), callback, null, null, 0)));

        String refused;
        // Binding a socket and closing it at once gives a loopback port with nothing listening, so
        // the connect is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            refused = "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/";
        }
        assertEquals(FAILED, await(new HttpHelper().new WebRequestTask(0, refused, callback, null, null, 0)));
        // A text request gets the message, but the bitmap form gives null on the same failure.
        assertNull("a failed bitmap fetch gives no image", await(new HttpHelper().new WebRequestTask(0, refused, callback, null, true)));
    }

    @Test
    public void withOnlyAStatusCallbackTheCodeArrives() throws Exception {
        String url = serve("200 OK", "ok".getBytes(UTF_8));

        // With no result callback, the status callback receives the code 200, and result::set also
        // ends await's loop.
        assertEquals(200, await(new HttpHelper().new WebRequestTask(0, url, null, result::set, null, 0)));
    }
}

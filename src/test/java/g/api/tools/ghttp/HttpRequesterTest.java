/*
 * Robolectric tests of HttpRequester against a JDK HttpServer on a loopback port. The server's
 * handler stores the request's method, Content-Type, utoken header and body in volatile fields. It
 * then always answers with the same JSON status envelope. Each test sends one request through
 * HttpRequester and polls awaitAnswer until the callback has filled a one-element array. It then
 * asserts on what the server recorded and on the parsed envelope.
 */
package g.api.tools.ghttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's HTTP transport against a local server: a JSON POST with the app's headers whose
 * answer (the status envelope) is parsed and delivered on the main looper, and a multipart upload
 * of a "file#" field.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    /** The server's status envelope. */
    public static class Envelope {
        /**
         * The public fields match the answer's JSON keys, so the Gson callback can fill them by
         * name.
         */
        public String status;
        public String reason;
        public String result;
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * These fields are written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String method, contentType, utoken, body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/api/" context matches every path below it, so each url() goes to this one handler.
        server.createContext("/api/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            method = exchange.getRequestMethod();
            contentType = headers.getFirst("Content-Type");
            utoken = headers.getFirst("utoken");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"status\":\"1\",\"reason\":\"\",\"result\":\"已收到\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the number of UTF-8 bytes, not characters, because the Chinese result
            // takes three bytes per character.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/" + path;
    }

    /** Idles the main looper until the answer came. */
    private static void awaitAnswer(Envelope[] answer) throws InterruptedException {
        // Polls at most 400 times at 10 ms each, about four seconds. Each round idles the main
        // looper, because the callback only runs when the looper is idled.
        for (int i = 0; i < 400 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer[0]);
    }

    /**
     * The final array lets the anonymous callback hand the parsed body back to the test.
     */
    private static GRequestCallGsonBack<Envelope> callback(Context context, final Envelope[] answer) {
        return new GRequestCallGsonBack<Envelope>(context) {
            @Override
            public void onSuccess(Envelope body) {
                answer[0] = body;
            }
        };
    }

    @Test
    public void postsJsonWithHeadersAndDeliversTheParsedEnvelope() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RequestParams params = new RequestParams();
        params.putHeader("utoken", "T-1");
        params.putHeader("accesskey", "K");
        // The body is a JSON string built from a second RequestParams. The headers travel
        // separately through putHeader.
        params.setBody(new RequestParams().put("id", "zhangsan").put("remember", true).toString());
        Envelope[] answer = new Envelope[1];

        // HttpRequest with only a URL and params is expected to send a POST.
        new HttpRequester(context).sendJsonRequest(new HttpRequest(url("user/login"), params), callback(context, answer));
        awaitAnswer(answer);

        assertEquals("POST", method);
        // The Content-Type must be exactly "application/json", with no charset suffix.
        assertEquals("application/json", contentType);
        assertEquals("T-1", utoken);
        JSONObject sent = new JSONObject(body);
        assertEquals("zhangsan", sent.getString("id"));
        assertTrue(sent.getBoolean("remember"));
        assertEquals("1", answer[0].status);
        assertEquals("已收到", answer[0].result);
    }

    @Test
    public void sendsTheRequestsOwnMethod() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Envelope[] answer = new Envelope[1];

        // The three-argument HttpRequest sets the method explicitly, here GET, with null params.
        new HttpRequester(context).sendJsonRequest(new HttpRequest(Request.Method.GET, url("user/info"), null),
                callback(context, answer));
        awaitAnswer(answer);

        assertEquals("GET", method);
    }

    @Test
    public void uploadsFileFieldsAsMultipart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = tmp.newFile("photo.jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        RequestParams params = new RequestParams();
        params.putHeader("utoken", "T-2");
        params.putParam("classid", "biz-7");
        // The "file#" prefix marks a file field. The server sees the field name "file" and the
        // file's own name, photo.jpg.
        params.putParam("file#file", photo.getPath());
        Envelope[] answer = new Envelope[1];

        new HttpRequester(context).sendFormRequest(new HttpRequest(url("common/file/upload"), params), callback(context, answer));
        awaitAnswer(answer);

        assertEquals("T-2", utoken);
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        // The boundary is everything after the first '=' in the Content-Type header.
        String boundary = contentType.substring(contentType.indexOf('=') + 1);
        assertTrue(body, body.contains("Content-Disposition: form-data; name=\"classid\"\r\n"));
        assertTrue(body, body.contains("\r\n\r\nbiz-7\r\n--" + boundary));
        assertTrue(body, body.contains("name=\"file\"; filename=\"photo.jpg\""));
        assertTrue(body, body.contains("\r\n\r\nJPEGDATA\r\n--" + boundary));
        // A multipart body must end with the closing delimiter: the boundary followed by "--" and
        // CRLF.
        assertTrue(body, body.endsWith("--" + boundary + "--\r\n"));
        assertEquals("1", answer[0].status);
    }
}

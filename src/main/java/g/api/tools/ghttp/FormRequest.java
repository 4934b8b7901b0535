/*
 * Builds a multipart/form-data body for a Volley request from the map returned by getParams(), and
 * hands the raw answer on as a String. getBody walks the map once: it writes an opening boundary
 * line, part headers and content for each entry, then one closing boundary. The boundary in the
 * content type header and the one between parts come from the same field, so the two always match.
 * Keys with the file prefix become file parts read from disk, and every other entry becomes a
 * UTF-8 text part.
 */
package g.api.tools.ghttp;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * A multipart/form-data request of the fields from getParams(). A key that starts with "file#"
 * holds a file path: that file is sent as a file part named by the rest of the key; the others are
 * text parts. The answer is handed on as a String.
 */
public class FormRequest extends Request<String> {

    private static final String FILE_PREFIX = "file#";
    /**
     * Fixed once per request object, so getBodyContentType and getBody always use the same value;
     * it includes the creation time in milliseconds.
     */
    private final String boundary = "----FormRequest" + System.currentTimeMillis();
    private final Response.Listener<String> listener;

    public FormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Volley's default getParams() returns null; then the body is only the closing boundary
        // line.
        Map<String, String> params = getParams();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    write(out, "--" + boundary + "\r\n");
                    // Example: key "file#avatar" with value "/tmp/a.jpg" gives a part named
                    // "avatar" with filename "a.jpg".
                    if (key.startsWith(FILE_PREFIX)) {
                        File file = new File(entry.getValue());
                        write(out, "Content-Disposition: form-data; name=\"" + key.substring(FILE_PREFIX.length())
                                + "\"; filename=\"" + file.getName() + "\"\r\n");
                        write(out, "Content-Type: application/octet-stream\r\n\r\n");
                        // The whole file is read into memory before it is appended, so the body
                        // grows with the file size.
                        out.write(Files.readAllBytes(file.toPath()));
                    } else {
                        write(out, "Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                        write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                        // A null text value is sent as an empty part instead of the word "null".
                        write(out, entry.getValue() == null ? "" : entry.getValue());
                    }
                    // Each part's content ends with CRLF before the next boundary line.
                    write(out, "\r\n");
                }
            }
            // The trailing "--" after the boundary marks the end of the multipart body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Volley's dispatcher turns this into an error for the ErrorListener.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the Content-Type header, or Volley's ISO-8859-1
            // default when none is named; an unsupported name falls back to the platform charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}

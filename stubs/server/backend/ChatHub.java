/*
 * Stand-in for the product's chat hub (SignalR 2, hub "webchat"), part of the backend stand-in
 * LocalBackend. It speaks what the app's client, signalr4j 2.0.4 with its automatic transport,
 * does: GET negotiate (the user is the one its utoken names), connect and reconnect over a
 * WebSocket (that client tries WebSockets first and does not fall back when they fail), hub
 * invocations {"H","M","A","I"} answered with {"I","R"}, server calls sent as
 * {"C","M":[{"H","M","A"}]}, keep-alive frames, and POST abort. Hub methods: Send(to, type, msg,
 * ext). Client methods called: onReciveChatMessage and onReciveCmdMessage. Calls for a user with
 * no open socket wait until that user connects.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class ChatHub {
    private static final String HUB = "webchat";
    private final LocalBackend backend;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();   // connection token -> connection
    private final Map<String, List<JsonObject>> held = new HashMap<>();  // uid -> calls waiting for a socket
    private final ScheduledExecutorService beats = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ChatHub-keepalive");
        t.setDaemon(true);
        return t;
    });
    private int seq;

    private static final class Conn {
        final String uid, id;
        Socket socket;
        int messageId;

        Conn(String uid, String id) {
            this.uid = uid;
            this.id = id;
        }
    }

    ChatHub(LocalBackend backend) {
        this.backend = backend;
        // keep-alive well inside the 20 s KeepAliveTimeout that negotiate announces
        beats.scheduleAtFixedRate(() -> {
            synchronized (this) {
                for (Conn c : conns.values()) if (c.socket != null) frame(c.socket, 0x81, "{}");
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    /** negotiate and abort; the other transports' requests are refused. */
    LocalBackend.Resp http(String action, Map<String, String> q) {
        if (action.equals("negotiate")) {
            String uid = backend.uidOfToken(q.get("utoken"));
            if (uid == null) return new LocalBackend.Resp(403, "text/plain", "unknown utoken".getBytes(StandardCharsets.UTF_8));
            String token = UUID.randomUUID().toString();
            Conn c;
            synchronized (this) {
                c = new Conn(uid, "c" + (++seq));
            }
            conns.put(token, c);
            return LocalBackend.json(LocalBackend.obj("Url", "/signalr", "ConnectionToken", token, "ConnectionId", c.id,
                    "KeepAliveTimeout", 20.0, "DisconnectTimeout", 30.0, "TryWebSockets", true, "ProtocolVersion", "1.3",
                    "TransportConnectTimeout", 5.0, "LongPollDelay", 0.0));
        }
        if (action.equals("abort")) {
            Conn c = conns.remove(q.getOrDefault("connectionToken", ""));
            if (c != null) synchronized (this) {
                close(c.socket);
                c.socket = null;
            }
            return new LocalBackend.Resp(200, "text/plain", new byte[0]);
        }
        LocalBackend.log("signalr: no such request: " + action + " transport=" + q.get("transport"));
        return new LocalBackend.Resp(400, "text/plain", "only the webSockets transport is served".getBytes(StandardCharsets.UTF_8));
    }

    /** connect or reconnect: the WebSocket handshake, then frames until the client closes. */
    void webSocket(Socket s, InputStream in, String path, Map<String, String> q, Map<String, String> h) throws IOException {
        Conn c = conns.get(q.getOrDefault("connectionToken", ""));
        OutputStream out = s.getOutputStream();
        if (c == null || !(path.endsWith("/connect") || path.endsWith("/reconnect"))) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (h.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        synchronized (this) {
            close(c.socket);
            c.socket = s;
            if (path.endsWith("/connect")) frame(s, 0x81, "{\"C\":\"" + c.id + "-0\",\"S\":1,\"M\":[]}");
        }
        // held calls go out a second later, once the client has subscribed its handlers
        beats.schedule(() -> {
            synchronized (this) {
                List<JsonObject> waiting = c.socket == s ? held.remove(c.uid) : null;
                if (waiting != null) for (JsonObject m : waiting) send(c, m);
            }
        }, 1, TimeUnit.SECONDS);
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int b0, b1; (b0 = in.read()) >= 0 && (b1 = in.read()) >= 0; ) {
                long len = b1 & 127;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = (b1 & 128) != 0 ? in.readNBytes(4) : null, data = in.readNBytes((int) len);
                for (int i = 0; mask != null && i < data.length; i++) data[i] ^= mask[i & 3];
                int op = b0 & 15;
                if (op == 8) break;
                if (op == 9) synchronized (this) {
                    frame(s, 0x8A, data);
                }
                if (op == 0 || op == 1) text.write(data);
                if ((op == 0 || op == 1) && (b0 & 128) != 0) {
                    invoke(c, s, text.toString(StandardCharsets.UTF_8));
                    text.reset();
                }
            }
        } finally {
            synchronized (this) {
                if (c.socket == s) c.socket = null;
                close(s);
            }
        }
    }

    /** A hub invocation from the client; the result goes back on the same socket. */
    private void invoke(Conn c, Socket s, String text) {
        JsonObject inv = JsonParser.parseString(text).getAsJsonObject(), reply = new JsonObject();
        reply.add("I", inv.get("I"));
        JsonArray a = inv.has("A") ? inv.getAsJsonArray("A") : new JsonArray();
        if ("Send".equalsIgnoreCase(LocalBackend.str(inv.get("M"))) && a.size() == 4)
            reply.add("R", backend.chatSend(c.uid, arg(a, 0), arg(a, 1), arg(a, 2), arg(a, 3)));
        else reply.addProperty("E", "no such hub method: " + inv.get("M"));
        synchronized (this) {
            frame(s, 0x81, reply.toString());
        }
    }

    private static String arg(JsonArray a, int i) {
        return a.get(i).isJsonNull() ? null : LocalBackend.str(a.get(i));
    }

    /** Calls a client method on every open connection of a user, or holds it until one opens. */
    synchronized void push(String uid, String method, JsonElement arg) {
        JsonArray args = new JsonArray();
        args.add(arg);
        JsonObject m = LocalBackend.obj("H", HUB, "M", method, "A", args);
        boolean sent = false;
        for (Conn c : conns.values()) if (c.uid.equals(uid) && c.socket != null) sent |= send(c, m);
        if (!sent) held.computeIfAbsent(uid, k -> new ArrayList<>()).add(m);
    }

    private boolean send(Conn c, JsonObject m) {
        JsonArray ms = new JsonArray();
        ms.add(m);
        return frame(c.socket, 0x81, LocalBackend.obj("C", c.id + "-" + (++c.messageId), "M", ms).toString());
    }

    /** Writes one unmasked frame (0x81 text, 0x8A pong, 0x88 close). */
    private boolean frame(Socket s, int op, String text) {
        return frame(s, op, text.getBytes(StandardCharsets.UTF_8));
    }

    private boolean frame(Socket s, int op, byte[] p) {
        try {
            OutputStream out = s.getOutputStream();
            out.write(op);
            if (p.length < 126) out.write(p.length);
            else if (p.length < 65536) out.write(new byte[]{126, (byte) (p.length >> 8), (byte) p.length});
            else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write((int) ((long) p.length >> (8 * i)));
            }
            out.write(p);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A normal close (1000), which the client takes without reconnecting. */
    private void close(Socket s) {
        if (s == null || s.isClosed()) return;
        frame(s, 0x88, new byte[]{3, (byte) 0xE8});
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    synchronized void stop() {
        beats.shutdownNow();
        for (Conn c : conns.values()) close(c.socket);
        conns.clear();
    }
}

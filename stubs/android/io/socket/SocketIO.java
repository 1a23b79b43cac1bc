// Stand-in for the socket.io-java-client (Gottox) SocketIO class, carried over plain HTTP to the
// given URL: connect() GETs the URL and, once connected, GETs it again every POLL_MS for what the
// server holds for this client; send() POSTs the text there. Each line of a reply goes to onMessage
// (JSON object lines as JSONObject, other lines as String). Network work and the callbacks run on
// background threads, except onDisconnect, which runs on disconnect()'s thread.
package io.socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SocketIO {
    private static final int TIMEOUT_MS = 15000;
    private static final int POLL_MS = 300;

    private final URL url;
    private volatile IOCallback callback;
    private volatile boolean connected;
    private volatile boolean closed;

    public SocketIO(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    /**
     * socket.io-java-client throws when one instance is connected a second time, but this stub
     * accepts repeated calls and starts another polling thread for each.
     */
    public void connect(final IOCallback callback) {
        this.callback = callback;
        closed = false;
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    String held = exchange("GET", null);
                    if (closed || callback == null) {
                        return;
                    }
                    connected = true;
                    callback.onConnect();
                    while (!closed) {
                        deliverAll(held);
                        Thread.sleep(POLL_MS);
                        held = closed ? "" : exchange("GET", null);
                    }
                } catch (IOException e) {
                    fail("connect to " + url + " failed", e);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Any reply to this POST also reaches onMessage, whereas the real client's send only writes a
     * message frame.
     */
    public void send(final String message) {
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    deliverAll(exchange("POST", message));
                } catch (IOException e) {
                    fail("send to " + url + " failed", e);
                }
            }
        });
    }

    public void disconnect() {
        boolean wasOpen = !closed;
        closed = true;
        connected = false;
        IOCallback cb = callback;
        if (wasOpen && cb != null) {
            cb.onDisconnect();
        }
    }

    private void deliverAll(String reply) {
        for (String line : reply.split("\r?\n")) {
            deliver(line.trim());
        }
    }

    private void deliver(String line) {
        IOCallback cb = callback;
        if (line.length() == 0 || closed || cb == null) {
            return;
        }
        // Every line goes to onMessage with a null acknowledgement, while the real client calls
        // on() for named events and passes an acknowledgement when the server requests one.
        if (line.startsWith("{")) {
            try {
                cb.onMessage(new JSONObject(line), null);
                return;
            } catch (JSONException notJson) {
                // handed on as text below
            }
        }
        cb.onMessage(line, null);
    }

    private void fail(String message, IOException cause) {
        connected = false;
        IOCallback cb = callback;
        if (!closed && cb != null) {
            cb.onError(new SocketIOException(message, cause));
        }
    }

    /** Sends one request and returns the reply body; a non-2xx status is an IOException. */
    private String exchange(String method, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "SocketIO");
        thread.setDaemon(true);
        thread.start();
    }
}

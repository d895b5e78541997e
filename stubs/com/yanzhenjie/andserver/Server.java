// Stand-in for AndServer's Server: NanoHTTPD on 127.0.0.1 serving the files of one folder.
package com.yanzhenjie.andserver;

import fi.iki.elonen.NanoHTTPD;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public final class Server {
    private final NanoHTTPD httpd;
    private final int timeoutMillis;
    private final ServerListener listener;

    private Server(File root, int port, int timeoutMillis, ServerListener listener) {
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
        this.httpd = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                String path = session.getUri();
                // Each path maps straight to a file under root, with index.html for a trailing
                // slash; AndServer instead routes requests through the app's annotated controllers
                // and websites.
                File file = new File(root, path.endsWith("/") ? path + "index.html" : path);
                Response response;
                try {
                    if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                        response = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + path);
                    } else {
                        String mime = URLConnection.guessContentTypeFromName(file.getName());
                        response = newFixedLengthResponse(Response.Status.OK, mime == null ? "application/octet-stream" : mime,
                                new FileInputStream(file), file.length());
                    }
                } catch (IOException e) {
                    response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
                }
                DispatcherHandler.dispatch(path, response.getStatus().getRequestStatus());
                return response;
            }
        };
    }

    public boolean isRunning() {
        return httpd.isAlive();
    }

    /** Starts in the background; the listener hears onStarted or onException. */
    public void startup() {
        new Thread(() -> {
            try {
                httpd.start(timeoutMillis, true);
                if (listener != null) listener.onStarted();
            } catch (IOException e) {
                if (listener != null) listener.onException(e);
            }
        }, "andserver-start").start();
    }

    public void shutdown() {
        httpd.stop();
        if (listener != null) listener.onStopped();
    }

    public InetAddress getInetAddress() {
        try {
            return InetAddress.getByName(httpd.getHostname());
        } catch (IOException e) {
            return null;
        }
    }

    public interface ServerListener {
        void onStarted();

        void onStopped();

        void onException(Exception e);
    }

    public static final class Builder {
        private final File root;
        private int port;
        private int timeoutMillis;
        private ServerListener listener;

        Builder(File root) {
            this.root = root;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder timeout(int timeout, TimeUnit unit) {
            this.timeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder listener(ServerListener listener) {
            this.listener = listener;
            return this;
        }

        public Server build() {
            return new Server(root, port, timeoutMillis, listener);
        }
    }
}

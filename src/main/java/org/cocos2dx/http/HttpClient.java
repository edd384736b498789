package org.cocos2dx.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.cocos2dx.buffer.Buffer;

/**
 * Sends requests over HttpURLConnection.
 */
public class HttpClient {
    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    public static final class Call {
        private final HttpRequest request;

        Call(HttpRequest request) {
            this.request = request;
        }

        /** Sends the request on the calling thread and reads the whole response. */
        public HttpResponse execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.body.contentType().toString());
                    try (OutputStream out = connection.getOutputStream()) {
                        request.body.writeTo(out);
                    }
                }
                int code = connection.getResponseCode();
                Buffer buffer = new Buffer();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (in != null) {
                    try (in) {
                        byte[] chunk = new byte[8192];
                        for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
                    }
                }
                return new HttpResponse(code, connection.getResponseMessage(), request.url, buffer);
            } finally {
                connection.disconnect();
            }
        }
    }
}

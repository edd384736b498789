package org.cocos2dx.http;

import org.cocos2dx.buffer.Buffer;

/**
 * A response read whole: its status and its body.
 */
public final class HttpResponse {
    private final int code;
    private final String message;
    private final String url;
    private final Body body;

    HttpResponse(int code, String message, String url, Buffer buffer) {
        this.code = code;
        this.message = message;
        this.url = url;
        this.body = new Body(buffer);
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Body body() {
        return body;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + ", url=" + url + "}";
    }

    public static final class Body {
        private final Buffer buffer;

        Body(Buffer buffer) {
            this.buffer = buffer;
        }

        public String string() {
            return buffer.snapshot().toUtf8String();
        }
    }
}

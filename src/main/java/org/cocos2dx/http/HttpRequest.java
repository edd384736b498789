package org.cocos2dx.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What HttpClient sends: a URL, headers and, for a POST, a body.
 */
public final class HttpRequest {
    final String url;
    final Map<String, String> headers;
    final HttpBody body;

    private HttpRequest(Builder builder) {
        url = builder.url;
        headers = builder.headers;
        body = builder.body;
    }

    public static final class Builder {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private HttpBody body;

        /** A null value leaves the header out. */
        public Builder addHeader(String name, String value) {
            if (value != null) headers.put(name, value);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder post(HttpBody body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}

package org.cocos2dx.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart body: each part has its own headers, and a boundary line separates the parts.
 */
public final class MultipartForm extends HttpBody {
    public static final ContentType FORM = ContentType.parse("multipart/form-data");

    private final ContentType type;
    private final String boundary;
    private final List<String> partHeaders;
    private final List<HttpBody> partBodies;

    private MultipartForm(Builder builder) {
        type = builder.type;
        boundary = builder.boundary;
        partHeaders = builder.partHeaders;
        partBodies = builder.partBodies;
    }

    @Override
    public ContentType contentType() {
        return ContentType.parse(type + "; boundary=" + boundary);
    }

    @Override
    void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < partBodies.size(); i++) {
            write(out, "--" + boundary + "\r\n" + partHeaders.get(i) + "\r\n");
            partBodies.get(i).writeTo(out);
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    public static final class Builder {
        private final String boundary = UUID.randomUUID().toString();
        private ContentType type = FORM;
        private final List<String> partHeaders = new ArrayList<>();
        private final List<HttpBody> partBodies = new ArrayList<>();

        public Builder setType(ContentType type) {
            this.type = type;
            return this;
        }

        public Builder addFormDataPart(String name, String filename, HttpBody body) {
            partHeaders.add("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n"
                    + "Content-Type: " + body.contentType() + "\r\n");
            partBodies.add(body);
            return this;
        }

        public MultipartForm build() {
            return new MultipartForm(this);
        }
    }
}

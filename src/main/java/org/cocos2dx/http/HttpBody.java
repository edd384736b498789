package org.cocos2dx.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The body of a request, written to the connection when it is sent.
 */
public abstract class HttpBody {
    public abstract ContentType contentType();

    abstract void writeTo(OutputStream out) throws IOException;

    /** A body that holds the file's bytes as they are when the request is sent. */
    public static HttpBody create(final ContentType contentType, final File file) {
        return new HttpBody() {
            @Override
            public ContentType contentType() {
                return contentType;
            }

            @Override
            void writeTo(OutputStream out) throws IOException {
                Files.copy(file.toPath(), out);
            }
        };
    }
}

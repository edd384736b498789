package org.cocos2dx.http;

/**
 * A media type, sent as a Content-Type header.
 */
public final class ContentType {
    private final String value;

    private ContentType(String value) {
        this.value = value;
    }

    public static ContentType parse(String value) {
        return new ContentType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}

package com.freshchat.consumer.sdk;

/**
 * Part of the support-chat replacement (see Freshchat): a message sent under a tag.
 */
public class FreshchatMessage {
    String tag;
    private String message;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }
}

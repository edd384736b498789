package com.freshchat.consumer.sdk;

import java.util.Collection;

/**
 * Part of the support-chat replacement (see Freshchat): a conversation list filtered by tags.
 */
public class ConversationOptions {
    Collection<String> tags;
    private String title;

    public ConversationOptions filterByTags(Collection<String> tags, String title) {
        this.tags = tags;
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return title + " " + tags;
    }
}

package com.freshchat.consumer.sdk;

/**
 * Part of the support-chat replacement (see Freshchat): hears the unread count.
 */
public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}

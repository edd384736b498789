package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Working replacement of the support-chat SDK, which is not served here, in memory for one
 * process. It keeps the config, the user with its identity and properties, and the messages sent;
 * a message is unread until a conversation list that shows its tag is opened. The chat and FAQ
 * screens are not rebuilt: opening one writes what it would show to the log.
 */
public class Freshchat {
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private final List<FreshchatMessage> unreadMessages = new ArrayList<>();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    private void checkInit() throws MethodNotAllowedException {
        if (config == null) throw new MethodNotAllowedException("init has not run");
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        checkInit();
        user.externalId = externalId;
        user.restoreId = restoreId;
    }

    public FreshchatUser getUser() throws MethodNotAllowedException {
        checkInit();
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInit();
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        checkInit();
        user.properties.putAll(properties);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        getUnreadCountAsync(callback, Collections.<String>emptyList());
    }

    /** Counts the unread messages with one of the tags, or all of them when there are no tags. */
    public void getUnreadCountAsync(UnreadCountCallback callback, List<String> tags) {
        int count = 0;
        for (FreshchatMessage message : unreadMessages) {
            if (tags.isEmpty() || tags.contains(message.tag)) count++;
        }
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.unreadMessages.clear();
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).unreadMessages.add(message);
    }

    public static void showConversations(Context context) {
        getInstance(context).unreadMessages.clear();
        Log.i(TAG, "conversations: all");
    }

    public static void showConversations(Context context, final ConversationOptions options) {
        getInstance(context).unreadMessages.removeIf(message -> options.tags.contains(message.tag));
        Log.i(TAG, "conversations: " + options);
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Log.i(TAG, "FAQs: " + options);
    }
}

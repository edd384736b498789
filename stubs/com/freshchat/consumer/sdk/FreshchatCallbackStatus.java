package com.freshchat.consumer.sdk;

/**
 * Part of the support-chat replacement (see Freshchat): how a call ended.
 */
public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}

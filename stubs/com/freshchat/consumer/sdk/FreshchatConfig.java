package com.freshchat.consumer.sdk;

/**
 * Part of the support-chat replacement (see Freshchat): the app's id, key and domain.
 */
public class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private String domain;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}

/*
 * Holds the user's fields as given; Freshchat fills externalId, restoreId and properties.
 */
package com.freshchat.consumer.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the support-chat replacement (see Freshchat): the user, its identity and properties.
 */
public class FreshchatUser {
    private String firstName;
    private String email;
    private String phoneCountryCode;
    private String phone;
    String externalId;
    String restoreId;
    final Map<String, String> properties = new HashMap<>();

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "FreshchatUser{firstName=" + firstName + ", email=" + email + ", phone=" + phoneCountryCode + " " + phone
                + ", externalId=" + externalId + ", restoreId=" + restoreId + ", properties=" + properties + "}";
    }
}

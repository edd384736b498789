package com.freshchat.consumer.sdk.exception;

/**
 * Part of the support-chat replacement (see Freshchat): thrown when a call comes before init.
 */
public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}

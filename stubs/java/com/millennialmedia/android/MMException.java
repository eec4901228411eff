/*
 * Stand-in for the MillennialMedia SDK's error type (the SDK is not available here).
 */
package com.millennialmedia.android;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}

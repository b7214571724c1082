/*
 * Stand-in for Twitter Kit, which is not served here: the app's key and secret for the kit.
 * Not the real library.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /**
     * This keeps neither key nor secret, unlike the real config.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}

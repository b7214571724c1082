/*
 * Stand-in for Twitter Kit, which is not served here: the kit that MainMenu hands to Fabric.
 * Not the real library.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {
    /**
     * This ignores the config, which the real kit uses.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }
}

/*
 * Stand-in for Fabric, which is not served here: it takes the kits that MainMenu starts and does
 * nothing with them. Not the real library.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * This ignores the context and kits; the real call starts the kits.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}

/*
 * Stand-in for the Vitamio player library class io.vov.vitamio.Vitamio (not available here), written from the
 * app's calls. There are no native decoders to unpack, so the library counts as initialized.
 */
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {

    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}

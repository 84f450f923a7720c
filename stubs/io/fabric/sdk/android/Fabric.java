// Stand-in for Fabric: with(context, kits...) records the kits; isInitialized() tells whether
// that has been done. Plain stand-in: nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    public static void with(Context context, Object... kits) {
        Fabric.kits.addAll(Arrays.asList(kits));
    }

    /** Whether kits have been recorded. */
    public static boolean isInitialized() {
        return !kits.isEmpty();
    }
}

// Stand-in for Fabric (mangled name a.a.a.a.c): a(context, kits...) records the kits;
// j() tells whether that has been done. Plain stand-in: nothing is sent anywhere.
package a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c {
    private static final List<Object> kits = new ArrayList<>();

    public static void a(Context context, Object... kits) {
        c.kits.addAll(Arrays.asList(kits));
    }

    /** Whether kits have been recorded. */
    public static boolean j() {
        return !kits.isEmpty();
    }
}

// Stand-in for the support library's context helper (mangled name android.support.v4.b.a_2):
// c(Context, int) is a colour resource, read by the framework's Context.getColor.
package android.support.v4.b;

import android.content.Context;

public class a_2 {

    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }
}

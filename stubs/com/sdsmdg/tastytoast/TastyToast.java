// Stand-in for TastyToast: makeText(context, text, length, type) shows a framework Toast. The
// type (success, error, ...) is not drawn.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_LONG = 1;
    public static final int ERROR = 3;

    public static void makeText(Context context, String text, int length, int type) {
        Toast.makeText(context, text, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

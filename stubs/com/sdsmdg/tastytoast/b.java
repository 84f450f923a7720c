// Stand-in for TastyToast (mangled name com.sdsmdg.tastytoast.b): a(context, text, length, type)
// shows a framework Toast; length 1 is long. The type (success, error, ...) is not drawn.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class b {

    public static void a(Context context, String text, int length, int type) {
        Toast.makeText(context, text, length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

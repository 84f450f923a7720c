// Stand-in for the support library's dialog fragment (mangled name android.support.v4.a.h),
// built on android.app.DialogFragment: the framework asks c(Bundle) for the dialog.
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class h extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    /** Makes the dialog; the framework's plain dialog by default. */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** Dismisses the dialog. */
    public void a() {
        dismiss();
    }

    /** Shows the dialog through the given manager. */
    public void a(n manager, String tag) {
        show(manager.manager, tag);
    }

    public Context j() {
        return getActivity();
    }

    public Activity k() {
        return getActivity();
    }
}

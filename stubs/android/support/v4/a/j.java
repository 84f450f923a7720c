// Stand-in for the support library's fragment activity (mangled name android.support.v4.a.j):
// a plain android.app.Activity whose e() is its framework fragment manager, so e() and
// getFragmentManager() share one back stack.
package android.support.v4.a;

import android.app.Activity;

public class j extends Activity {

    public n e() {
        return new n(getFragmentManager());
    }
}

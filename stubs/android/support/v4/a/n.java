// Stand-in for the support library's fragment manager (mangled name android.support.v4.a.n):
// wraps android.app.FragmentManager.
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class n {
    final FragmentManager manager;

    n(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public s a() {
        return new s(manager.beginTransaction());
    }

    /** The fragment in the given container, or null. */
    public i a(int id) {
        Fragment fragment = manager.findFragmentById(id);
        return fragment instanceof i ? (i) fragment : null;
    }

    /** Pops the back stack. */
    public void b() {
        manager.popBackStack();
    }
}

// Stand-in for the support library's fragment transaction (mangled name android.support.v4.a.s):
// wraps android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class s {
    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the container's fragment. */
    public s a(int containerId, i fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Adds the transaction to the back stack under the given name. */
    public s a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Commits. */
    public void b() {
        transaction.commit();
    }
}

// Stand-in for the support library's fragment (mangled name android.support.v4.a.i), built on
// android.app.Fragment: the framework calls a(...) for the view, q() on resume and s() on destroy.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        s();
    }

    /** Creates the fragment's view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called on resume. */
    public void q() {
    }

    /** Called on destroy. */
    public void s() {
    }

    public Context j() {
        return getActivity();
    }

    public Activity k() {
        return getActivity();
    }

    public Resources l() {
        return getResources();
    }

    public n m() {
        return new n(getFragmentManager());
    }

    public Bundle h() {
        return getArguments();
    }

    public void g(Bundle arguments) {
        setArguments(arguments);
    }
}

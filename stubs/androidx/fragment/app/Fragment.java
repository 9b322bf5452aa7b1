// Stands in for androidx.fragment.app.Fragment (AndroidX Fragment): the framework's android.app.Fragment, run
// by the framework FragmentManager, plus requireContext().
package androidx.fragment.app;

import android.content.Context;

public class Fragment extends android.app.Fragment {
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}

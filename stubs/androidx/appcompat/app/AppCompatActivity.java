// Stands in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat): a framework Activity whose
// support fragment manager is the framework's own FragmentManager.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}

// Stand-in for Firebase Remote Config: a shortened accessor; E() = FirebaseRemoteConfig.getInstance().
package n1;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class c_2 {
    private c_2() {
    }

    public static FirebaseRemoteConfig E() {
        return FirebaseRemoteConfig.getInstance();
    }
}

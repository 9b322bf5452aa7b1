// Stand-in for Firebase Remote Config: the shortened name of FirebaseRemoteConfig, which
// implements it. a() = FirebaseRemoteConfig.getInstance(), b(key) = getLong(key).
package z5;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public interface b_2 {
    static FirebaseRemoteConfig a() {
        return FirebaseRemoteConfig.getInstance();
    }

    long b(String key);
}

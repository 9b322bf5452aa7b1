/*
 * Each getter reads FirebaseRemoteConfig's current values at call time; a key with no value gives
 * the library's default, 0 for longs and an empty string for strings. remoteConfig() and
 * getInstance() return the same single object.
 */
package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote settings: a thin wrapper over FirebaseRemoteConfig. */
class RemoteConfig private constructor() {

    fun getLong(key: String): Long = FirebaseRemoteConfig.getInstance().getLong(key)

    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    companion object {
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = instance
    }
}

fun remoteConfig(): RemoteConfig = RemoteConfig.getInstance()

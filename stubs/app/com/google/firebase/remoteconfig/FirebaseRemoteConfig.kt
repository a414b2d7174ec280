// Stand-in for Firebase Remote Config (a remote service, not served): answers from the defaults the app sets.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, Any>()

    /** Sets the values the config answers with; a later call overrides earlier keys. */
    fun setDefaultsAsync(defaults: Map<String, Any>) {
        synchronized(values) { values.putAll(defaults) }
    }

    fun getValue(key: String) = FirebaseRemoteConfigValue(synchronized(values) { values[key] })

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseRemoteConfigValue(private val value: Any?) {
    fun asBoolean(): Boolean = value.toString().toBoolean()
}

operator fun FirebaseRemoteConfig.get(key: String) = getValue(key)

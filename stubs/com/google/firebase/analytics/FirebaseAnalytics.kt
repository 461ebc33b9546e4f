// Stand-in for Firebase Analytics: logEvent writes the event's name to the Android log (tag
// FirebaseAnalytics), where a test can read it.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    /**
     * params is ignored; only the name reaches the log.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", name)
    }
}

package net.synenia.weddingcounter

import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

object FsHelper {
    /**
     * Created once, on first use of FsHelper, and reused for every event.
     */
    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Get Firestore database
     */
    fun db(): FirebaseFirestore {
        return Firebase.firestore
    }

    /**
     * Get user from Firebase auth
     */
    fun user(): FirebaseUser? {
        return Firebase.auth.currentUser
    }

    /**
     * Log Firebase analytics event
     */
    fun logEvent(name: String) {
        try {
            // Sends the event with an empty parameter bundle. Any failure is only logged, so
            // analytics can never break the caller.
            firebaseAnalytics.logEvent(name, ParametersBuilder().bundle)
        } catch (e: Exception) {
            Log.w("TBDWidgetHelper", "Caught exception for logEvent: ${e.message}")
        }
    }
}

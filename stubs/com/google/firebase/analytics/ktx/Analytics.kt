// Stand-in for Firebase Analytics' Kotlin extensions: Firebase.analytics and ParametersBuilder.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance by lazy { FirebaseAnalytics() }

val Firebase.analytics: FirebaseAnalytics
    get() = instance

/**
 * Holds only bundle, without the param setters of Firebase's ParametersBuilder.
 */
class ParametersBuilder {
    val bundle = Bundle()
}

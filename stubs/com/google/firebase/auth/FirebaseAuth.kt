// Stand-in for Firebase Auth (a sign-in service): nobody is signed in until a caller signs a uid in.
package com.google.firebase.auth

class FirebaseUser(val uid: String)

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    /** The stand-in's own sign-in: a test or a try signs this uid in. */
    fun signIn(uid: String) {
        // Takes effect at once, with no Task and no auth-state listeners, unlike Firebase's
        // sign-in calls.
        currentUser = FirebaseUser(uid)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

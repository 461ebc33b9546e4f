/*
 * Reads the signed-in user's Firestore profile and countdown list, and logs analytics events,
 * through the FsHelper object that hands out the Firestore, Auth and Analytics instances. Callers
 * fetch the profile with getUserData first and pass it to getCountdownData, which uses getUserUuid
 * to choose whose countdowns subcollection to read. Failures in these reads are caught and logged,
 * so callers get null or an empty list rather than an exception.
 */
package net.synenia.weddingcounter

import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

private const val LOGTAG = "TBDWidgetHelper"

object FsHelper {
    /**
     * Created on first access to FsHelper and reused by every logEvent call.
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
            // Sends the event with an empty parameter bundle; an exception thrown here is only
            // logged as a warning, so the caller carries on.
            firebaseAnalytics.logEvent(name, ParametersBuilder().bundle)
        } catch (e: Exception) {
            Log.w(LOGTAG, "Caught exception for logEvent: ${e.message}")
        }
    }
}

/**
 * Get the Firestore user data
 */
suspend fun getUserData(): TBDUser? {
    Log.d(LOGTAG, "getUserData: started")

    // With no signed-in user there is no document id to read, so null is returned without touching
    // Firestore.
    val authUser = FsHelper.user() ?: return null

    Log.d(LOGTAG, "Fetching data from Firestore")
    // The fetch and the mapping have separate catches; a failed fetch, a missing document or a
    // failed mapping each give null.
    val document = try {
        FsHelper.db().collection(TBDCollections.users).document(authUser.uid).get().await()
    } catch (e: Exception) {
        Log.e(LOGTAG, "Error getting documents: ", e)
        return null
    }

    return try {
        Log.d(LOGTAG, "Received ${document.data}")
        if (!document.exists()) {
            Log.d(LOGTAG, "User does not exist")
            return null
        }

        Log.d(LOGTAG, "Got user data: ${document.data}")
        document.toObject(TBDUser::class.java)
    } catch (e: Exception) {
        Log.e(LOGTAG, "Error getting documents: ", e)
        null
    }
}

/**
 * Get user's countdown events
 */
suspend fun getCountdownData(user: TBDUser?): List<TBDCountdown> {
    Log.d(LOGTAG, "getCountdownData: started")
    val events = ArrayList<TBDCountdown>()

    // A null user, or one whose id resolves to null, gives an empty list; every exit path returns
    // this same list, never null.
    val userUuid = getUserUuid(user) ?: return events

    Log.d(LOGTAG, "Fetching data from Firestore with uid $userUuid")
    val snapshot = try {
        // Reads users/{id}/countdowns sorted by eventDate ascending, so index 0 is the earliest
        // event.
        FsHelper.db().collection(TBDCollections.users).document(userUuid)
            .collection(TBDCollections.countdowns)
            .orderBy("eventDate", Query.Direction.ASCENDING)
            .get()
            .await()
    } catch (e: Exception) {
        Log.e(LOGTAG, "Error getting documents: ", e)
        return events
    }

    return try {
        Log.d(LOGTAG, "Received ${snapshot.size()} documents")
        if (snapshot.isEmpty) {
            Log.d(LOGTAG, "Countdown collection is empty")
            return events
        }

        for (document in snapshot) {
            val countdown = document.toObject(TBDCountdown::class.java)
            events.add(countdown)
        }
        events
    } catch (e: Exception) {
        Log.e(LOGTAG, "Error getting documents: ", e)
        events
    }
}

/**
 * Gets uuid for primary user's
 */
fun getUserUuid(user: TBDUser?): String? {
    // A collaborator who is not primary reads the primary user's data: isPrimary false with
    // primaryUuid "p1" returns "p1". A null collaboration, a null isPrimary or true falls through
    // to the user's own uid, and a null user gives null.
    if (user?.collaboration?.isPrimary == false) {
        return user.collaboration.primaryUuid
    }
    return user?.uid
}

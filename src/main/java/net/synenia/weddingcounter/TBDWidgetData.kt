/*
 * Groups an optional Firebase Auth user, an optional TBDUser and a non-null countdown list.
 */
package net.synenia.weddingcounter

import com.google.firebase.auth.FirebaseUser

data class TBDWidgetData (
    val user : FirebaseUser?,
    val fsUser : TBDUser?,
    val countdowns : List<TBDCountdown>
)

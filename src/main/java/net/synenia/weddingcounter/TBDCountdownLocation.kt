/*
 * Pairs a place name with a Firestore GeoPoint; either may be null.
 */
package net.synenia.weddingcounter

import com.google.firebase.firestore.GeoPoint

data class TBDCountdownLocation(
    val name: String? = null,
    val coordinates: GeoPoint? = null
)

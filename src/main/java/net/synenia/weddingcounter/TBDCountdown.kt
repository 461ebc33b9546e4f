/*
 * Holds one countdown record as plain data built from Firebase types: Timestamp values for
 * creation and last update, an optional nested location, and a theme name stored as a string.
 */
package net.synenia.weddingcounter

import com.google.firebase.Timestamp

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor and any
 * field may be absent.
 */
data class TBDCountdown(
    val countdownUuid: String? = null,
    val createdAt: Timestamp? = null,
    val lastUpdatedAt: Timestamp? = null,
    val showNames: Boolean? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val eventDate: Long? = null,
    val sortOrder: Long? = null,
    val theme: String? = null,
    val location: TBDCountdownLocation? = null,
    val notificationsEnabled: Boolean? = null,
    val notificationsScheduledUntilMs: Long? = null,
    val focusImageUrl: String? = null
)

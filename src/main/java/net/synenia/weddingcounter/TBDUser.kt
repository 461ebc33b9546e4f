package net.synenia.weddingcounter

import com.google.firebase.Timestamp

/**
 * All-null defaults give Firestore mapping a no-arg constructor; fields absent from the document
 * stay null.
 */
data class TBDUser(
    val uid: String? = null,
    val createdAt: Timestamp? = null,
    val lastUpdatedAt: Timestamp? = null,
    // Exposed as a public field so the "isEnabled" name is kept as is
    @JvmField val isEnabled: Boolean? = null,
    val deviceName: String? = null,
    val name: String? = null,
    val partnerName: String? = null,
    val weddingDate: Long? = null,
    val collaboration: TBDUserCollaboration? = null,
    val appInfo: Map<String, Any>? = null
)

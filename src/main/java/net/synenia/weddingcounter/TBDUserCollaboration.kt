/*
 * Holds a collaboration's timestamps, primary flag, role names and primary UUID.
 */
package net.synenia.weddingcounter

import com.google.firebase.Timestamp

/**
 * Every field defaults to null, so it can be built without arguments.
 */
data class TBDUserCollaboration(

    val createdAt : Timestamp? = null,
    val lastUpdatedAt : Timestamp? = null,
    @JvmField val isPrimary : Boolean? = null,
    val roles : List<String>? = null,
    val primaryUuid : String? = null
)

// Stand-in for Firebase's Timestamp: a plain value.
package com.google.firebase

/**
 * No range check and no toDate, unlike Firebase's Timestamp, which throws on out-of-range
 * nanoseconds.
 */
data class Timestamp(val seconds: Long, val nanoseconds: Int)

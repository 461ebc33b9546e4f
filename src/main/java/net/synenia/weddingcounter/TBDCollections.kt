/*
 * Holds compile-time string constants so every caller uses one shared spelling of each value.
 */
package net.synenia.weddingcounter

object TBDCollections {
    const val users = "users"
    const val countdowns = "countdown"
}

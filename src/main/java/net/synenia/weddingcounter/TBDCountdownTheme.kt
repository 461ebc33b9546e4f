/*
 * Groups the countdown theme names as compile-time string constants, usable wherever a theme
 * string is compared.
 */
package net.synenia.weddingcounter

object TBDCountdownTheme {
    const val circle = "CIRCLE"
    const val floral = "FLORAL"
    const val floralYellow = "FLORAL_YELLOW"
    const val frame = "FRAME"
    const val fullScreen = "FULL_SCREEN"
    const val polaroid = "POLAROID"
}

// Stand-in for the Firebase SDK's Kotlin entry point: the object that the ktx properties hang on.
package com.google.firebase.ktx

object Firebase

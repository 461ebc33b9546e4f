/*
 * Launcher activity that inflates the launch screen through its generated view binding and shows
 * the binding's root as its whole content.
 */
package net.synenia.weddingcounter

import android.app.Activity
import android.os.Bundle
import net.synenia.weddingcounter.databinding.LaunchScreenBinding

/**
 * The app's launcher activity, which a tap on a widget opens; it shows the launch screen.
 */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LaunchScreenBinding.inflate(layoutInflater).root)
    }
}

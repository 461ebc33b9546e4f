/*
 * Robolectric checks of three pieces of app wiring. The first is the FileProvider under the
 * net.synenia.weddingcounter.provider authority. The second is ReactNativeV8Package, called as the
 * React host would call it. The third is the generated view bindings of the small widget, medium
 * widget, configure and launch layouts. Each test builds what it needs from the application
 * context and asserts structure or round-tripped content.
 */
package net.synenia.weddingcounter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import com.facebook.react.bridge.ReactApplicationContext
import io.csie.kudo.reactnative.v8.ReactNativeV8Package
import java.io.File
import net.synenia.weddingcounter.databinding.FsTbdWidgetConfigureBinding
import net.synenia.weddingcounter.databinding.FsTbdWidgetMediumBinding
import net.synenia.weddingcounter.databinding.FsTbdWidgetSmallBinding
import net.synenia.weddingcounter.databinding.LaunchScreenBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProviderPackageBindingsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theFileProviderServesAFileOfTheAppsFilesDirectory() {
        // The file is placed under filesDir, which the provider exposes under the files path
        // segment, so the URI ends in files/share.txt.
        val file = File(context.filesDir, "share.txt").apply { writeText("hello") }
        val uri = FileProvider.getUriForFile(context, "net.synenia.weddingcounter.provider", file)
        assertEquals("content://net.synenia.weddingcounter.provider/files/share.txt", uri.toString())
        // Reading the URI back through the content resolver shows that it resolves to this same
        // file.
        assertEquals("hello", context.contentResolver.openInputStream(uri)!!.use { it.reader().readText() })
    }

    @Test
    fun theReactNativePackageHandsOnOnlyV8Module() {
        val reactContext = ReactApplicationContext(context)
        val modules = ReactNativeV8Package().createNativeModules(reactContext)
        assertEquals(listOf("V8Module"), modules.map { it.name })
        assertTrue(ReactNativeV8Package().createViewManagers(reactContext).isEmpty())
    }

    @Test
    fun eachBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(context)
        val small = FsTbdWidgetSmallBinding.inflate(inflater)
        // In both widget layouts the root is widgetContainerView itself. Only the type of
        // imageContainerRightBottom differs: LinearLayout in the small layout, RelativeLayout in
        // the medium one.
        assertSame(small.root, small.widgetContainerView)
        assertTrue(small.imageContainerRightBottom is LinearLayout)
        val medium = FsTbdWidgetMediumBinding.inflate(inflater)
        assertSame(medium.root, medium.widgetContainerView)
        assertTrue(medium.imageContainerRightBottom is RelativeLayout)
        val configure = FsTbdWidgetConfigureBinding.inflate(inflater)
        // innerScrollView, the list that the configure activity fills, sits directly inside
        // countdownScrollView.
        assertSame(configure.innerScrollView.parent, configure.countdownScrollView)
        assertTrue(LaunchScreenBinding.inflate(inflater).root is RelativeLayout)
    }
}

/*
 * Robolectric tests of the home-screen widget providers FsTbdWidget and FsTbdWidgetMedium, driven
 * by the broadcasts a launcher sends, plus top-level helpers that ConfigureAndDataTest also uses.
 * A test signs in a fresh user with countdowns through signInWith. It then binds and updates a
 * widget id with placeWidget and reads back the view that the shadow AppWidgetManager built from
 * the provider's last update. send makes a new provider for each broadcast and idles the main
 * looper, so work posted there is done before the assertions. Photo images appear later, so that
 * test polls. Expected texts, colours and drawables tie each countdown field and theme to what the
 * widget shows.
 */
package net.synenia.weddingcounter

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Milliseconds in one day: 24 × 60 × 60 × 1000.
 */
private const val DAY = 86_400_000L

/** Signs a new user in, with the given countdown documents; gives the user's document. */
fun signInWith(vararg countdowns: Map<String, Any?>): DocumentReference {
    // A random uid per call gives each call its own users document path, so countdowns stored by
    // earlier calls in the shared database never mix in.
    val uid = UUID.randomUUID().toString()
    FirebaseAuth.getInstance().signIn(uid)
    val user = FirebaseFirestore.getInstance().collection("users").document(uid)
    // name and partnerName feed the header when a countdown sets showNames. The header joins them
    // with an ampersand, as headerAndSubtitlesFollowNamesAndLocation expects.
    user.set(mapOf("uid" to uid, "name" to "Ann", "partnerName" to "Bob"))
    for (countdown in countdowns) {
        // Each countdown is stored under its countdownUuid, so every map must carry that key as a
        // String or this cast throws.
        user.collection("countdown").document(countdown["countdownUuid"] as String).set(countdown)
    }
    return user
}

/** Binds widget [id] to the given provider, as the launcher does when the widget is placed. */
fun bindWidget(context: Context, providerClass: Class<out FsTbdWidget>, id: Int) {
    val provider = ComponentName(context, providerClass)
    val manager = shadowOf(AppWidgetManager.getInstance(context))
    manager.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
    manager.bindAppWidgetId(id, provider)
}

/**
 * Builds a countdown document with eventDate in epoch milliseconds. more adds optional fields such
 * as location, theme, showNames, imageUrl or focusImageUrl.
 */
fun countdown(uuid: String, title: String, eventDate: Long, vararg more: Pair<String, Any?>) =
    mapOf("countdownUuid" to uuid, "title" to title, "eventDate" to eventDate, *more)

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(AppWidgetManager.getInstance(context))

    /** Android starts the provider named in the manifest and hands it the broadcast. */
    private fun send(providerClass: Class<out FsTbdWidget>, intent: Intent) {
        // A new instance for every broadcast, so no state carries over between broadcasts in the
        // provider object itself.
        providerClass.getDeclaredConstructor().newInstance()
            .onReceive(context, intent.setComponent(ComponentName(context, providerClass)))
        // Idling lets updates that the provider posted to the main thread land before getViewFor
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun placeWidget(providerClass: Class<out FsTbdWidget>, id: Int): View {
        bindWidget(context, providerClass, id)
        send(providerClass, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // The view rebuilt from the last update sent for this id.
        return manager.getViewFor(id)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    // The resource id the drawable was created from, as Robolectric records it, so tests can
    // compare drawables by id.
    private fun Drawable.resId() = shadowOf(this).createdFromResId

    @Test
    fun smallWidgetShowsTheCountdownTitle() {
        signInWith(countdown("c1", "Our Wedding", System.currentTimeMillis() + 10 * DAY))
        assertEquals("Our Wedding", placeWidget(FsTbdWidget::class.java, 7).text(R.id.headerText))
    }

    @Test
    fun mediumWidgetShowsTheCountdownThroughTheMediumLayout() {
        // DAY * 21 / 2 is 10.5 days ahead, and the widget shows 10 days, so the fraction is
        // dropped.
        signInWith(countdown("c1", "Our Wedding", System.currentTimeMillis() + DAY * 21 / 2, "location" to mapOf("name" to "Rome")))
        val view = placeWidget(FsTbdWidgetMedium::class.java, 7)
        // Finding rightBottomImageFullScreen shows that the medium provider inflated its own
        // layout.
        assertNotNull(view.findViewById(R.id.rightBottomImageFullScreen))
        assertEquals("Our Wedding", view.text(R.id.headerText))
        assertEquals("Rome", view.text(R.id.subtitleTwoText))
        assertEquals("10 days to go", view.text(R.id.daysText))
    }

    @Test
    fun signedOutAndNoCountdownsShowTheirTextOnBothSizes() {
        for (providerClass in listOf(FsTbdWidget::class.java, FsTbdWidgetMedium::class.java)) {
            FirebaseAuth.getInstance().signOut()
            // Ids 1 and 2 are reused on each provider pass, and bindWidget rebinds them to the
            // provider under test.
            var view = placeWidget(providerClass, 1)
            assertEquals("Not signed in", view.text(R.id.headerText))
            assertEquals(context.getString(R.string.widget_no_auth_sub), view.text(R.id.subtitleTwoText))
            assertTrue(!view.visible(R.id.daysText) && !view.visible(R.id.subtitleOneText))

            signInWith()
            view = placeWidget(providerClass, 2)
            assertEquals("No countdowns yet", view.text(R.id.headerText))
            assertEquals(context.getString(R.string.widget_no_countdown_sub), view.text(R.id.subtitleTwoText))
            assertTrue(!view.visible(R.id.daysText))
            val logo = view.findViewById<ImageView>(R.id.rightBottomImage)!!
            // With no countdowns the medium widget shows the long logo, while the small widget
            // hides its image.
            if (providerClass == FsTbdWidgetMedium::class.java) {
                assertEquals(R.drawable.widget_logo_long, logo.drawable.resId())
            } else {
                assertTrue(logo.visibility == View.INVISIBLE)
            }
        }
    }

    @Test
    fun photoThemesLoadTheImageThroughGlide() {
        val image = File(context.filesDir, "photo.png")
        // Writes a real 40×30 PNG so that the image load has a file it can decode.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The small widget takes focusImageUrl; the medium one falls back to imageUrl.
        signInWith(countdown("c1", "T", 0L, "theme" to "POLAROID", "imageUrl" to "none", "focusImageUrl" to image.path))
        // Small widget 1 uses the POLAROID theme and medium widget 2 the FULL_SCREEN theme. The
        // loop below pairs each widget with the image view its theme fills.
        placeWidget(FsTbdWidget::class.java, 1)
        signInWith(countdown("c1", "T", 0L, "theme" to "FULL_SCREEN", "imageUrl" to "file://${image.path}"))
        placeWidget(FsTbdWidgetMedium::class.java, 2)

        for ((id, imageView) in listOf(1 to R.id.fullScreenImage, 2 to R.id.rightBottomImageFullScreen)) {
            val shown = { manager.getViewFor(id).findViewById<ImageView>(imageView)!!.drawable }
            // Waits up to 10 seconds, sleeping 20 ms and idling between checks, because the image
            // appears only after its load finishes and posts back.
            val deadline = System.currentTimeMillis() + 10_000
            while (shown() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(shown())
            assertTrue(manager.getViewFor(id).visible(imageView))
        }
    }

    @Test
    fun resizeRedrawsTheWidget() {
        // user is kept so that the same countdown document can be overwritten later.
        val user = signInWith(countdown("c1", "Before", 0L))
        placeWidget(FsTbdWidget::class.java, 3)
        // The widget still shows Before here. Only a redraw triggered by the options-changed
        // broadcast can make it read After.
        user.collection("countdown").document("c1").set(countdown("c1", "After", 0L))
        send(FsTbdWidget::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle()))
        assertEquals("After", manager.getViewFor(3).text(R.id.headerText))
    }

    @Test
    fun enablingLogsAndDeletingForgetsEachChoice() {
        // FirebaseAnalytics here writes event names to the log under the tag read at the end.
        send(FsTbdWidget::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        saveCountdownPref(context, 4, "c1")
        saveCountdownPref(context, 5, "c2")
        saveCountdownPref(context, 6, "c3")
        // Ids 4 and 5 are deleted one broadcast at a time. Id 6 is kept, to show that a deletion
        // clears only the id it names.
        for (id in listOf(4, 5)) {
            send(FsTbdWidget::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        }
        assertNull(loadCountdownPref(context, 4))
        assertNull(loadCountdownPref(context, 5))
        assertEquals("c3", loadCountdownPref(context, 6))
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // One widget_disabled per deletion, following widget_enabled in order.
        assertEquals(listOf("widget_enabled", "widget_disabled", "widget_disabled"), events)
    }

    @Test
    fun tapOpensMainActivityWhichShowsTheLaunchScreen() {
        signInWith()
        // Clicking the container fires the click intent set on it. Robolectric records the
        // activity that would start instead of launching it.
        placeWidget(FsTbdWidget::class.java, 1).findViewById<View>(R.id.widgetContainerView)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val activity: Activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // The first child of the content frame is the root set through setContentView.
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertTrue(content is RelativeLayout)
        assertEquals(R.drawable.widget_grad_green, content.background.resId())
    }

    @Test
    fun daysLeftAndDaysSince() {
        val now = System.currentTimeMillis()
        // Each case sits half a day away from a day boundary, so the milliseconds between now and
        // the widget's own clock reading cannot change the count. A future date gives the to-go
        // text; a past date counts the days since.
        val cases = listOf(
            now + DAY / 2 to "Today!", now + DAY * 3 / 2 to "1 day to go", now + DAY * 21 / 2 to "10 days to go",
            now - DAY / 2 to "Today", now - DAY * 3 / 2 to "1 day", now - DAY * 21 / 2 to "10 days",
        )
        for ((i, case) in cases.withIndex()) {
            signInWith(countdown("c1", "Title", case.first, "location" to mapOf("name" to "Rome")))
            val view = placeWidget(FsTbdWidget::class.java, i + 1)
            assertEquals(case.second, view.text(R.id.daysText))
            // Past events replace the location in the second subtitle with since the big day.
            val since = case.first < now
            assertEquals(if (since) "since the big day" else "Rome", view.text(R.id.subtitleTwoText))
        }
    }

    @Test
    fun headerAndSubtitlesFollowNamesAndLocation() {
        val future = System.currentTimeMillis() + 5 * DAY
        val rome = "location" to mapOf("name" to "Rome")
        // Each case lists header, first subtitle and second subtitle. With showNames the names
        // take the header and the title moves to the first subtitle, or to the second when there
        // is no location and the date is ahead. Without names the first subtitle is empty. A past
        // date puts since the big day last.
        val cases = listOf(
            countdown("c1", "Wedding", future, "showNames" to true, rome) to listOf("Ann & Bob", "Wedding", "Rome"),
            countdown("c1", "Wedding", future, "showNames" to true) to listOf("Ann & Bob", "", "Wedding"),
            countdown("c1", "Wedding", future, rome) to listOf("Wedding", "", "Rome"),
            countdown("c1", "Wedding", 0L, "showNames" to true, rome) to listOf("Ann & Bob", "Wedding", "since the big day"),
        )
        for ((i, case) in cases.withIndex()) {
            signInWith(case.first)
            val view = placeWidget(FsTbdWidget::class.java, i + 1)
            assertEquals(case.second, listOf(R.id.headerText, R.id.subtitleOneText, R.id.subtitleTwoText).map { view.text(it) })
        }
    }

    @Test
    fun theSavedCountdownShowsElseTheFirstByEventDate() {
        // Stored as late, early, mid, but ascending eventDate orders them early (1 day), mid (1.5
        // days), late (2 days).
        val countdowns = arrayOf(countdown("late", "Late", 2 * DAY), countdown("early", "Early", DAY), countdown("mid", "Mid", 3 * DAY / 2))
        signInWith(*countdowns)
        assertEquals("Early", placeWidget(FsTbdWidget::class.java, 1).text(R.id.headerText))
        // A saved choice for id 2 wins over the date order.
        saveCountdownPref(context, 2, "late")
        assertEquals("Late", placeWidget(FsTbdWidget::class.java, 2).text(R.id.headerText))
        // A saved uuid that matches no document falls back to the earliest countdown.
        saveCountdownPref(context, 3, "deleted")
        assertEquals("Early", placeWidget(FsTbdWidget::class.java, 3).text(R.id.headerText))
    }

    @Test
    fun eachThemeSetsItsBackgroundTextColourAndImage() {
        // For each theme: the widget background drawable, the header text colour, the
        // rightBottomImage drawable (none for CIRCLE) and the medium widget's image container
        // colour.
        val cases = listOf(
            "FLORAL_YELLOW" to listOf(R.drawable.widget_grad_orange, R.color.almostBlack, R.drawable.floral_yellow, R.color.orange),
            "FLORAL" to listOf(R.drawable.widget_grad_blue, R.color.white, R.drawable.floral_rose, R.color.darkBlue),
            "CIRCLE" to listOf(R.drawable.widget_grad_green, R.color.white, null, R.color.green),
        )
        for ((i, case) in cases.withIndex()) {
            val (background, textColour, image, containerColour) = case.second
            signInWith(countdown("c1", "T", 0L, "theme" to case.first))
            // Ids 2i+1 and 2i+2 give each theme its own small and medium widget, and both sizes
            // must agree on background, text colour and image.
            for (view in listOf(placeWidget(FsTbdWidget::class.java, 2 * i + 1), placeWidget(FsTbdWidgetMedium::class.java, 2 * i + 2))) {
                assertEquals(background, view.background.resId())
                assertEquals(context.getColor(textColour!!), view.findViewById<TextView>(R.id.headerText)!!.currentTextColor)
                assertEquals(image, view.findViewById<ImageView>(R.id.rightBottomImage)!!.drawable?.resId())
            }
            // The container colour is checked only on the medium widget, id 2i+2.
            val container = manager.getViewFor(2 * i + 2).findViewById<View>(R.id.imageContainerRightBottom)!!
            assertEquals(context.getColor(containerColour!!), (container.background as ColorDrawable).color)
        }
    }
}

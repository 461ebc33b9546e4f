/*
 * Robolectric tests of FsTbdWidgetConfigureActivity and of the data helpers getUserData,
 * getCountdownData and getUserUuid, run against the in-memory Firebase classes. A test first signs
 * a fresh user in with signInWith from WidgetTest.kt, which also stores that user's countdown
 * documents. It then opens the activity through start and reads the rows the activity built.
 * FirebaseAuth and FirebaseFirestore are single shared instances, so the latest signInWith decides
 * what the next start sees. The main looper is idled after start and after each click, so that
 * posted work has run before the assertions.
 */
package net.synenia.weddingcounter

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigureAndDataTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Opens the configure activity with the APPWIDGET_CONFIGURE action, for widget id 9 by
     * default; an Intent without the id extra tests the no-id path. setup() drives the activity
     * from create through resume.
     */
    private fun start(intent: Intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9)): Activity {
        val activity = Robolectric.buildActivity(FsTbdWidgetConfigureActivity::class.java,
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get()
        // After this idle the list is filled and the progress bar is hidden when start returns, as
        // the tests expect.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Children of innerScrollView in order: one row per countdown, then a footer TextView last,
     * but only when there are countdowns.
     */
    private fun Activity.rows() = findViewById<LinearLayout>(R.id.innerScrollView)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Texts of one countdown row from top to bottom: title, location name (empty when there is
     * none), long date. The cast fails on the footer.
     */
    private fun View.lines() = (this as LinearLayout).let { row ->
        (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun listsTheCountdownsAndATapChoosesOneForTheWidget() {
        // Binding id 9 first means the countdown chosen by the click can be drawn into a real
        // widget view.
        bindWidget(context, FsTbdWidget::class.java, 9)
        // Party is stored first, but Wedding's earlier eventDate (1.9e12 against 2.0e12) puts
        // Wedding at the top, because rows are sorted by ascending eventDate.
        signInWith(countdown("b", "Party", 2_000_000_000_000L), countdown("a", "Wedding", 1_900_000_000_000L, "location" to mapOf("name" to "Rome")))

        val activity = start()
        val rows = activity.rows()
        // Dates use the default locale's LONG style, so the activity must format them the same way
        // for these assertions to match.
        val longDate = { ms: Long -> DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(Date(ms)) }
        assertEquals(listOf("Wedding", "Rome", longDate(1_900_000_000_000L)), rows[0].lines())
        assertEquals(listOf("Party", "", longDate(2_000_000_000_000L)), rows[1].lines())
        assertEquals(context.getString(R.string.widget_info_footer), (rows[2] as TextView).text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<ProgressBar>(R.id.activityIndicator)!!.visibility)

        // rows[1] is Party, uuid b. The click saves b for widget 9, redraws the widget with that
        // title and finishes with RESULT_OK, carrying the id back.
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("b", loadCountdownPref(context, 9))
        assertEquals("Party", shadowOf(AppWidgetManager.getInstance(context)).getViewFor(9).findViewById<TextView>(R.id.headerText)!!.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(9, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rowsAreStyledByPosition() {
        signInWith(countdown("a", "A", 1L), countdown("b", "B", 2L), countdown("c", "C", 3L))
        // Destructuring takes only the first three children, so the footer after them is ignored.
        val (top, middle, bottom) = start().rows().map { it.background }
        // cornerRadii holds four x,y pairs starting at the top-left and going clockwise, so index
        // 0 is the top-left radius and index 4 the bottom-right one. The top row rounds only its
        // top corners and the bottom row only its bottom corners.
        assertTrue((top as GradientDrawable).cornerRadii!!.let { it[0] > 0 && it[4] == 0f })
        assertTrue(middle is ColorDrawable)
        assertTrue((bottom as GradientDrawable).cornerRadii!!.let { it[0] == 0f && it[4] > 0 })

        signInWith(countdown("a", "A", 1L))
        val single = start().rows()[0].background as GradientDrawable
        // A lone row sets one radius for all corners, which leaves cornerRadii null and
        // cornerRadius positive.
        assertTrue(single.cornerRadii == null && single.cornerRadius > 0)
    }

    @Test
    fun startedWithoutAWidgetIdItFinishesCancelled() {
        val activity = start(Intent())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun signedOutOrWithoutCountdownsItShowsTheMessage() {
        FirebaseAuth.getInstance().signOut()
        // The first pass runs signed out. The signInWith at the end of that pass signs in a user
        // with no countdowns for the second pass.
        for (expected in listOf(R.string.widget_no_auth_sub, R.string.widget_no_countdown_sub)) {
            val activity = start()
            assertEquals(context.getString(expected), activity.findViewById<TextView>(R.id.noDataText)!!.text.toString())
            assertEquals(View.INVISIBLE, activity.findViewById<ProgressBar>(R.id.activityIndicator)!!.visibility)
            assertTrue(activity.rows().isEmpty())
            signInWith()
        }
    }

    @Test
    fun aCollaboratorReadsThePrimaryUsersCountdowns() = runBlocking {
        // p2 is stored first, but ascending eventDate puts Sooner (10) ahead of Later (20).
        signInWith(countdown("p2", "Later", 20L), countdown("p1", "Sooner", 10L))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val collaborator = FirebaseFirestore.getInstance().collection("users").document("collab")
        // This user's collaboration has isPrimary false and points primaryUuid at the first user.
        // Its own countdown, Own, must therefore not be listed.
        collaborator.set(mapOf("uid" to "collab", "isEnabled" to true, "weddingDate" to 5,
            "collaboration" to mapOf("isPrimary" to false, "primaryUuid" to uid)))
        collaborator.collection("countdown").document("own").set(countdown("own", "Own", 1L))
        // Signed in as collab, getUserData reads the collaborator's document, and getCountdownData
        // follows primaryUuid to the primary user's countdowns.
        FirebaseAuth.getInstance().signIn("collab")

        val user = getUserData()!!
        assertEquals(true, user.isEnabled)
        // weddingDate was stored as the Int 5 and is read back as the Long 5.
        assertEquals(5L, user.weddingDate)
        assertEquals(listOf("Sooner", "Later"), getCountdownData(user).map { it.title })
        // Only an explicit false redirects; the primary user and a user with no collaboration keep their own uid.
        assertEquals("collab", getUserUuid(user.copy(collaboration = user.collaboration!!.copy(isPrimary = true))))
        assertEquals("collab", getUserUuid(user.copy(collaboration = null)))
        assertNull(getUserUuid(null))
    }

    @Test
    fun aSignedInUserWithoutAUserDocumentHasNoCountdowns() = runBlocking {
        FirebaseAuth.getInstance().signIn("nobody")
        // A signed-in uid without a users document makes getUserData null, and
        // getCountdownData(null) gives an empty list.
        assertNull(getUserData())
        assertTrue(getCountdownData(null).isEmpty())
    }
}

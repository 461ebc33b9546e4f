package net.synenia.weddingcounter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun smallWidgetShowsTheCountdownTitle() {
        FirebaseAuth.getInstance().signIn("u1")
        val user = FirebaseFirestore.getInstance().collection("users").document("u1")
        user.set(mapOf("uid" to "u1", "name" to "Ann", "partnerName" to "Bob"))
        user.collection("countdown").document("c1")
            .set(mapOf("countdownUuid" to "c1", "title" to "Our Wedding", "eventDate" to System.currentTimeMillis() + 10 * 86_400_000L))

        val provider = ComponentName(context, FsTbdWidget::class.java)
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
        manager.bindAppWidgetId(7, provider)
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        shadowOf(Looper.getMainLooper()).idle()

        val view = manager.getViewFor(7)
        assertEquals("Our Wedding", view.findViewById<TextView>(R.id.headerText)!!.text.toString())
    }
}

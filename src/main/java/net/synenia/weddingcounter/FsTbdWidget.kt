/*
 * Draws a home-screen countdown widget in a small or medium layout from the user's Firestore data.
 * The provider callbacks route each widget id into updateAppWidget, which picks the layout, wires
 * a tap to open MainActivity, then fetches the profile and countdowns in a coroutine and fills the
 * views. Inside that coroutine getWidgetCountdown chooses the countdown, setBackground and
 * setTextColor style it by theme, and setThemeImage adds a bundled drawable or a Glide-loaded
 * photo. The text and layout are pushed once at the end, while a photo arrives through its own
 * Glide target.
 */
package net.synenia.weddingcounter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.AppWidgetTarget
import com.google.firebase.auth.FirebaseUser
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implementation of App Widget functionality.
 */
open class FsTbdWidget : AppWidgetProvider() {
    /**
     * Each id gets its own updateAppWidget call and its own coroutine, so several widgets refresh
     * independently.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            Log.d(LOGTAG, "Starting to update widget with ID $appWidgetId")
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * A resize re-runs the full update for that id; if the framework passes a null context or
     * manager, nothing happens.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        if (context == null || appWidgetManager == null) return
        Log.d(LOGTAG, "Starting to update widget with ID $appWidgetId")
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            // Removes each deleted widget's saved countdown choice; the analytics event below is
            // logged once per call, not once per widget.
            deleteCountdownPref(context, appWidgetId)
        }

        FsHelper.logEvent("widget_disabled")
    }

    override fun onEnabled(context: Context) {
        // Runs when the first instance of this provider is placed.
        FsHelper.logEvent("widget_enabled")
    }

    override fun onDisabled(context: Context) {
    }

}

/**
 * File-private, so it does not clash with the helper file's own LOGTAG.
 */
private const val LOGTAG = "TBDWidget"

fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
) {
    // Both layouts are inflated, but only activeView is filled and pushed.
    val smallWidget = RemoteViews(context.packageName, R.layout.fs_tbd_widget_small)
    val mediumWidget = RemoteViews(context.packageName, R.layout.fs_tbd_widget_medium)
    // An id the manager has no info for ends the update without touching the widget.
    val appWidgetInfo: AppWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId) ?: return
    // Only a provider whose short class name is exactly .FsTbdWidgetMedium gets the medium layout;
    // every other provider gets the small one.
    val isMediumWidget = appWidgetInfo.provider.shortClassName == ".FsTbdWidgetMedium"
    val activeView = if (isMediumWidget) mediumWidget else smallWidget

    // Intent to open FS app
    val launchAppIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
    // Request code 0 with FLAG_UPDATE_CURRENT means all widgets share one PendingIntent to
    // MainActivity; FLAG_IMMUTABLE stops the host from filling in the intent.
    activeView.setOnClickPendingIntent(R.id.widgetContainerView, launchAppIntent)

    // Runs on the main dispatcher, and the Firestore reads suspend instead of blocking. The
    // profile must be fetched first because getCountdownData needs it to resolve whose countdowns
    // to read.
    GlobalScope.launch(Dispatchers.Main) {
        val fsUser = getUserData()
        val countdowns = getCountdownData(fsUser)
        val firebaseUser: FirebaseUser? = FsHelper.user()
        val widgetData = TBDWidgetData(
            firebaseUser,
            fsUser,
            countdowns,
        )
        Log.d(LOGTAG, "Got widgetData: $widgetData")
        // contentView is made visible on both branches before their texts are set.
        activeView.setViewVisibility(R.id.contentView, View.VISIBLE)
        if (widgetData.user == null) {
            // User is not authenticated.
            Log.d(LOGTAG, "User is not authenticated")
            // Passing null gives the signed-out widget the default green background.
            setBackground(activeView, null, isMediumWidget)
            if (isMediumWidget) {
                // Leave the image in place on medium widgets but use a different logo
                activeView.setImageViewResource(R.id.rightBottomImage, R.drawable.widget_logo_long)
            } else {
                // hide the image
                activeView.setViewVisibility(R.id.rightBottomImage, View.INVISIBLE)
            }
            activeView.setViewVisibility(R.id.fullScreenImage, View.INVISIBLE)
            activeView.setTextViewText(R.id.headerText, context.getString(R.string.widget_no_auth_header))
            activeView.setTextViewText(R.id.subtitleTwoText, context.getText(R.string.widget_no_auth_sub))
            // Lets the longer signed-out message wrap; the countdown branch sets one line instead.
            activeView.setInt(R.id.subtitleTwoText, "setMaxLines", 10)
            activeView.setViewVisibility(R.id.subtitleOneText, View.INVISIBLE)
            activeView.setViewVisibility(R.id.daysText, View.INVISIBLE)
        } else {
            // This user is authenticated, figure out which countdown to show.
            Log.d(LOGTAG, "User is authenticated")
            // A saved per-widget choice wins, otherwise the earliest countdown; null only when the
            // list is empty.
            val countdown = getWidgetCountdown(context, appWidgetId, widgetData.countdowns)
            setBackground(activeView, countdown, isMediumWidget)
            // A null countdown gets the green background and white text.
            setTextColor(context, activeView, countdown)
            if (countdown == null) {
                // The user doesn't have any countdowns
                activeView.setTextViewText(R.id.headerText, context.getText(R.string.widget_no_countdown_header))
                activeView.setTextViewText(R.id.subtitleTwoText, context.getText(R.string.widget_no_countdown_sub))
                activeView.setInt(R.id.subtitleTwoText, "setMaxLines", 10)
                activeView.setViewVisibility(R.id.subtitleOneText, View.INVISIBLE)
                activeView.setViewVisibility(R.id.daysText, View.INVISIBLE)
                activeView.setViewVisibility(R.id.fullScreenImage, View.INVISIBLE)
                if (isMediumWidget) {
                    // Leave the image in place on medium widgets but use a different logo
                    activeView.setImageViewResource(R.id.rightBottomImage, R.drawable.widget_logo_long)
                    activeView.setViewVisibility(R.id.rightBottomImageFullScreen, View.INVISIBLE)
                } else {
                    // hide the image
                    activeView.setViewVisibility(R.id.rightBottomImage, View.INVISIBLE)
                }
            } else {
                activeView.setViewVisibility(R.id.subtitleOneText, View.VISIBLE)
                activeView.setViewVisibility(R.id.daysText, View.VISIBLE)
                activeView.setInt(R.id.subtitleTwoText, "setMaxLines", 1)
                setThemeImage(context, activeView, countdown, appWidgetId, isMediumWidget)

                // showNames is nullable; only true puts the two names in the header, and null is
                // treated like false.
                if (countdown.showNames == true) {
                    activeView.setTextViewText(
                        R.id.headerText,
                        context.getString(
                            R.string.widget_name_header,
                            widgetData.fsUser?.name,
                            widgetData.fsUser?.partnerName,
                        ),
                    )
                    if (countdown.location != null) {
                        // We have a name and a location, so we can put the title on the first line
                        activeView.setTextViewText(R.id.subtitleOneText, countdown.title)
                        activeView.setTextViewText(R.id.subtitleTwoText, countdown.location.name)
                    } else {
                        // We have a name, no location, so we make the title the second line
                        activeView.setTextViewText(R.id.subtitleTwoText, countdown.title)
                    }
                } else {
                    // no names, so make the title the header
                    activeView.setTextViewText(R.id.headerText, countdown.title)
                    if (countdown.location != null) {
                        activeView.setTextViewText(R.id.subtitleTwoText, countdown.location.name)
                    }
                }
                // eventDate is read as epoch milliseconds.
                val eventDate = Date(countdown.eventDate!!)
                val currentDate = Date()
                val differenceInSeconds = (eventDate.time - currentDate.time) / 1000
                // Division truncates toward zero. 36 hours ahead is 129600 s, giving 1 day and the
                // one-day string; 12 hours ahead gives 0 and the zero-days string.
                val differenceInDays = differenceInSeconds / 86400
                if (differenceInSeconds >= 0) {
                    when (differenceInDays.toInt()) {
                        0 ->
                            activeView.setTextViewText(
                                R.id.daysText,
                                context.getString(R.string.widget_days_left_zero),
                            )

                        1 ->
                            activeView.setTextViewText(
                                R.id.daysText,
                                context.getString(R.string.widget_days_left_one),
                            )

                        else ->
                            activeView.setTextViewText(
                                R.id.daysText,
                                context.getString(
                                    R.string.widget_days_left_many,
                                    differenceInDays,
                                ),
                            )
                    }
                } else {
                    // Past events mirror this: 36 hours ago is -129600 s, so differenceInDays is
                    // -1 and daysAgo is 1. Anything less than a day ago shows the zero string.
                    val daysAgo = differenceInDays * -1
                    when (daysAgo.toInt()) {
                        0 -> activeView.setTextViewText(R.id.daysText, context.getString(R.string.widget_days_since_zero))
                        1 -> activeView.setTextViewText(R.id.daysText, context.getString(R.string.widget_days_since_one))
                        else ->
                            activeView.setTextViewText(
                                R.id.daysText,
                                context.getString(
                                    R.string.widget_days_since_many,
                                    daysAgo,
                                ),
                            )
                    }
                    if (countdown.showNames == true) {
                        activeView.setTextViewText(R.id.subtitleOneText, countdown.title)
                    }
                    // In the past-event case the second subtitle always shows the since text, so
                    // any location set above is overwritten.
                    activeView.setTextViewText(R.id.subtitleTwoText, context.getString(R.string.widget_since))
                }
            }
        }
        Log.d(LOGTAG, "Updating widget partially")
        // Nothing reaches the home screen until this call; a photo started in setThemeImage is
        // applied separately by its Glide target when it loads.
        appWidgetManager.updateAppWidget(appWidgetId, activeView)
    }
}

/**
 * Figure out which countdown should show for the given widget instance.
 */
fun getWidgetCountdown(context: Context, widgetId: Int, countdowns: List<TBDCountdown>): TBDCountdown? {
    // Example: saved id "b" with countdowns a, b returns b. A saved id no longer in the list, or
    // none saved, returns the first, which is the earliest by eventDate as fetched.
    if (countdowns.size == 0) {
        return null
    }
    val savedId = loadCountdownPref(context, widgetId)
    if (savedId != null) {
        // The return inside forEach leaves getWidgetCountdown itself, so the first match wins.
        countdowns.forEach {
            if (it.countdownUuid == savedId) {
                return it
            }
        }
    }
    return countdowns[0]
}

fun setThemeImage(
    context: Context,
    views: RemoteViews,
    countdown: TBDCountdown,
    appWidgetId: Int,
    isMediumWidget: Boolean,
) {
    // If the theme is a photo, then don't show the image to the right, but add it as a background image
    // Medium widget has a different container, so use it
    val viewToUse =
        if (isMediumWidget) {
            R.id.rightBottomImageFullScreen
        } else {
            R.id.fullScreenImage
        }
    // Both floral branches hide the photo view and put their drawable in rightBottomImage, so no
    // photo is loaded for them.
    if (countdown.theme == TBDCountdownTheme.floralYellow) {
        // Floral themes use bundled drawables instead of a downloaded image.
        views.setViewVisibility(viewToUse, View.INVISIBLE)
        views.setImageViewResource(R.id.rightBottomImage, R.drawable.floral_yellow)
        // Yellow floral sits flush, with no padding.
        views.setViewPadding(R.id.rightBottomImage, 0, 0, 0, 0)
    } else if (countdown.theme == TBDCountdownTheme.floral) {
        // Converts 10 dp to pixels, rounded: at density 2.625 that is 26.25 + 0.5 = 26.75, so 26
        // px after truncation.
        val padding = (10 * context.resources.displayMetrics.density + 0.5f).toInt()
        views.setViewVisibility(viewToUse, View.INVISIBLE)
        views.setImageViewResource(R.id.rightBottomImage, R.drawable.floral_rose)

        // The medium layout pads left, right and bottom; the small one pads only right and bottom.
        if (isMediumWidget) {
            views.setViewPadding(R.id.rightBottomImage, padding, 0, padding, padding)
        } else {
            views.setViewPadding(R.id.rightBottomImage, 0, 0, padding, padding)
        }
    } else {
        try {
            // focusImageUrl is preferred; a null, empty or blank one falls back to imageUrl.
            val imageUrl =
                if (countdown.focusImageUrl.isNullOrBlank()) {
                    countdown.imageUrl
                } else {
                    countdown.focusImageUrl
                }
            // Requests the bitmap at a third of the screen in each direction, e.g. 360 by 800 px
            // on a 1080 by 2400 screen.
            val thirdScreenWidth = (context.resources.displayMetrics.widthPixels / 3)
            val thirdScreenHeight = (context.resources.displayMetrics.heightPixels / 3)
            views.setViewVisibility(viewToUse, View.VISIBLE)
            // AppWidgetTarget puts the loaded bitmap into viewToUse and updates this widget id
            // itself, independent of the updateAppWidget call that sends the text.
            val awt = AppWidgetTarget(context.applicationContext, viewToUse, views, appWidgetId)
            Glide.with(context.applicationContext)
                .asBitmap()
                .load(imageUrl)
                .override(thirdScreenWidth, thirdScreenHeight)
                .into(awt)
        } catch (e: Exception) {
            Log.e(LOGTAG, "Unable to download image:", e)
        }
    }
}

fun setBackground(
    views: RemoteViews,
    countdown: TBDCountdown?,
    isMediumWidget: Boolean,
) {
    // A null countdown, as in the signed-out and no-countdown cases, and any theme other than the
    // two floral ones get the green gradient.
    when (countdown?.theme) {
        TBDCountdownTheme.floralYellow -> {
            views.setInt(R.id.widgetContainerView, "setBackgroundResource", R.drawable.widget_grad_orange)
            if (isMediumWidget) {
                // The medium layout also tints imageContainerRightBottom to match the gradient.
                views.setInt(R.id.imageContainerRightBottom, "setBackgroundResource", R.color.orange)
            }
        }

        TBDCountdownTheme.floral -> {
            views.setInt(R.id.widgetContainerView, "setBackgroundResource", R.drawable.widget_grad_blue)
            if (isMediumWidget) {
                views.setInt(R.id.imageContainerRightBottom, "setBackgroundResource", R.color.darkBlue)
            }
        }

        else -> {
            views.setInt(R.id.widgetContainerView, "setBackgroundResource", R.drawable.widget_grad_green)
            if (isMediumWidget) {
                views.setInt(R.id.imageContainerRightBottom, "setBackgroundResource", R.color.green)
            }
        }
    }
}

// Yellow floral countdowns use dark text, all others use white text.
fun setTextColor(context: Context, views: RemoteViews, countdown: TBDCountdown?) {
    // A null countdown falls into the white branch.
    if (countdown?.theme == TBDCountdownTheme.floralYellow) {
        views.setTextColor(R.id.headerText, context.getColor(R.color.almostBlack))
        views.setTextColor(R.id.subtitleOneText, context.getColor(R.color.almostBlack))
        views.setTextColor(R.id.subtitleTwoText, context.getColor(R.color.almostBlack))
        views.setTextColor(R.id.daysText, context.getColor(R.color.almostBlack))
    } else {
        views.setTextColor(R.id.headerText, context.getColor(R.color.white))
        views.setTextColor(R.id.subtitleOneText, context.getColor(R.color.white))
        views.setTextColor(R.id.subtitleTwoText, context.getColor(R.color.white))
        views.setTextColor(R.id.daysText, context.getColor(R.color.white))
    }
}

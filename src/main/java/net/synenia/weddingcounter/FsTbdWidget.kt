package net.synenia.weddingcounter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Implementation of App Widget functionality.
 */
class FsTbdWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            Log.d("TBDWidget", "Starting to update widget with ID $appWidgetId")
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Resizing redraws the widget the same way onUpdate does. The nullable arguments are skipped
     * rather than passed on.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        if (context == null || appWidgetManager == null) return
        Log.d("TBDWidget", "Starting to update widget with ID $appWidgetId")
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            deleteCountdownPref(context, appWidgetId)
        }

        // Logged once per onDeleted call, even when several widgets are removed together.
        FsHelper.logEvent("widget_disabled")
    }

    override fun onEnabled(context: Context) {
        // Android calls this only when the first instance of this widget is added.
        FsHelper.logEvent("widget_enabled")
    }

    override fun onDisabled(context: Context) {
    }

}

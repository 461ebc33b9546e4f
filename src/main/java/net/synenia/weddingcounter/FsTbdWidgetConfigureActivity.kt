package net.synenia.weddingcounter

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.synenia.weddingcounter.databinding.FsTbdWidgetConfigureBinding

private const val LOGTAG = "TBDWidgetConfig"
private const val PREFS_NAME = "net.synenia.weddingcounter.FsTbdWidget"
/**
 * Each widget gets its own key, e.g. id 42 -> "appwidget_42", so several placed widgets can each
 * keep a different countdown.
 */
private const val PREF_PREFIX_KEY = "appwidget_"

// Write the selected countdown uuid to the SharedPreferences object for this widget
fun saveCountdownPref(context: Context, appWidgetId: Int, text: String) {
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
    prefs.putString(PREF_PREFIX_KEY + appWidgetId, text)
    // apply() writes to disk in the background, but the in-memory value changes at once, so a read
    // right after this in the same process sees the new uuid.
    prefs.apply()
}

// Read the countdown uuid from the SharedPreferences object for this widget.
// Returns null if there is no preference saved
fun loadCountdownPref(context: Context, appWidgetId: Int): String? {
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    return prefs.getString(PREF_PREFIX_KEY + appWidgetId, null)
}

fun deleteCountdownPref(context: Context, appWidgetId: Int) {
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
    prefs.remove(PREF_PREFIX_KEY + appWidgetId)
    prefs.apply()
}

/**
 * The configuration screen for the [FsTbdWidget] AppWidget.
 */
class FsTbdWidgetConfigureActivity : Activity() {
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var binding: FsTbdWidgetConfigureBinding
    private var loadJob: Job? = null
    private fun onClickListener(countdownUuid: String?) {
        // Finishing here leaves the RESULT_CANCELED set in onCreate, so the host drops the widget
        // placement.
        if (countdownUuid == null) {
            Log.d(LOGTAG, "CountdownUuid is empty, returning")
            finish()
        } else {
            Log.d(LOGTAG, "Storing $countdownUuid")
            val context = this@FsTbdWidgetConfigureActivity
            saveCountdownPref(context, appWidgetId, countdownUuid)

            // It is the responsibility of the configuration activity to update the app widget
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateAppWidget(context, appWidgetManager, appWidgetId)

            // Make sure we pass back the original appWidgetId
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        binding = FsTbdWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Find the widget id from the intent.
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The result is still RESULT_CANCELED here, so the host discards the widget.
            finish()
            return
        }

        val context = this
        // Runs on the main dispatcher, so the views below are touched on the UI thread. onDestroy
        // cancels it, so a closed screen is neither kept alive nor updated.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            val user = getUserData()
            val countdowns = getCountdownData(user)
            val widgetData = TBDWidgetData(FsHelper.user(), user, countdowns)

            // The spinner is hidden in every outcome, including no auth and no countdowns.
            binding.activityIndicator.visibility = View.INVISIBLE

            Log.d(LOGTAG, "Got widgetData: $widgetData")
            if (widgetData.user == null) {
                Log.d(LOGTAG, "User is not authenticated")
                binding.noDataText.setText(R.string.widget_no_auth_sub)
            } else {
                Log.d(LOGTAG, "User is authenticated")
                if (widgetData.countdowns.size == 0) {
                    Log.d(LOGTAG, "User has no countdowns")
                    binding.noDataText.setText(R.string.widget_no_countdown_sub)
                } else {
                    for(countdown in widgetData.countdowns) {
                        val rowStyle =
                            if (widgetData.countdowns.size > 1) {
                                // Rows are styled by position, chosen by matching uuids. With
                                // three countdowns the first row gets the top style, the middle
                                // row the plain item style, and the last row the bottom style.
                                when (countdown.countdownUuid) {
                                    widgetData.countdowns[0].countdownUuid -> R.style.ListTopItemContainer
                                    widgetData.countdowns[widgetData.countdowns.lastIndex].countdownUuid -> R.style.ListBottomItemContainer
                                    else -> R.style.ListItemContainer
                                }
                            } else {
                                // A lone countdown gets the single-item style instead of top or
                                // bottom.
                                R.style.ListSingleItemContainer
                            }

                        val itemView = LinearLayout(context, null, 0, rowStyle)

                        val titleView = TextView(context, null, 0, R.style.ListItemText)
                        titleView.text = countdown.title
                        titleView.setPadding(0, 0, 0, 12)

                        val locationView = TextView(context, null, 0, R.style.ListItemSubtitleText)
                        // A missing location gives an empty line, so every row still has three
                        // text lines.
                        locationView.text = countdown.location?.name ?: ""
                        locationView.setPadding(0, 0, 0, 8)

                        val dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())

                        val dateView = TextView(context, null, 0, R.style.ListItemSubtitleText)
                        // Date(Long) reads eventDate as milliseconds since the epoch.
                        dateView.text = dateFormat.format(Date(countdown.eventDate!!))

                        itemView.addView(titleView)
                        itemView.addView(locationView)
                        itemView.addView(dateView)

                        itemView.setOnClickListener { onClickListener(countdown.countdownUuid) }

                        binding.innerScrollView.addView(itemView)
                    }

                    // The footer is added only after at least one countdown row.
                    val footerView = TextView(context, null, 0, R.style.WidgetActivityTextFooter)
                    footerView.text = getString(R.string.widget_info_footer)
                    footerView.setPadding(0, 32, 0, 0)
                    binding.innerScrollView.addView(footerView)
                }
            }
        }
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }
}

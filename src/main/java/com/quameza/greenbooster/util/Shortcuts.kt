/*
 * Publishes three launcher shortcuts for save battery, boost RAM and clean up cache through
 * ShortcutManager. Each public Activity extension runs a fixed chain: setupContext stores the
 * activity weakly, a builder fills the shared shortcuts list with intents aimed at SplashActivity
 * or AppActivity, and setupShortcuts hands the list to ShortcutManager and then drops the context.
 * All state lives in this singleton object, so one call's context and list are visible to the
 * next.
 */
package com.quameza.greenbooster.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quameza.greenbooster.R
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.splash.SplashActivity
import java.lang.ref.WeakReference

object Shortcuts {

    /**
     * Set only between setupContext and the end of setupShortcuts; held weakly so a finished
     * activity can still be collected.
     */
    private var contextWeakReference: WeakReference<Context>? = null

    /**
     * Not cleared after publishing, so it keeps the last three built shortcuts until the next
     * builder call replaces them.
     */
    private var shortcuts = ArrayList<ShortcutInfo>()

    private fun setupShortcuts() {
        // Returns early only when the context is gone and the list is empty; with no context but a
        // filled list it continues, and shortcutManager is then null, so both calls below are
        // skipped.
        if (!checkContextInitialized() && shortcuts.isEmpty()) return
        val shortcutManager = contextWeakReference?.get()?.let { ContextCompat.getSystemService(it, ShortcutManager::class.java) }
        // An empty dynamic set is replaced with the whole list; otherwise updateShortcuts changes
        // only shortcuts whose ids are already published and adds none.
        if (shortcutManager?.dynamicShortcuts?.isEmpty() == true) {
            shortcutManager.dynamicShortcuts = shortcuts
        } else {
            shortcutManager?.updateShortcuts(shortcuts)
        }
        // Dropping the context after publishing keeps the object from holding the activity, so
        // each run must start with setupContext again.
        contextWeakReference?.clear()
        contextWeakReference = null
    }

    private fun setupContext(context: Context): Shortcuts {
        contextWeakReference = WeakReference(context)
        return this
    }

    /**
     * Clears the list first, like addForegroundCardShortCut, so repeated calls add no duplicates.
     */
    private fun addCardShortCut(): Shortcuts {
        if (!checkContextInitialized()) return this

        val intent = Intent(Intent.ACTION_VIEW, null, contextWeakReference?.get(), SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        shortcuts.clear()
        shortcuts.add(
            createShortcut(
                shortcutId = shortcut_save_battery_id,
                shortLabelRes = R.string.save_battery,
                longLabelRes = R.string.save_battery,
                iconRes = R.drawable.ic_shortcut_battery,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_SAVE_BATTERY) }
            )
        )
        shortcuts.add(
            createShortcut(
                shortcutId = shortcut_boost_ram_id,
                shortLabelRes = R.string.boost_ram,
                longLabelRes = R.string.boost_ram,
                iconRes = R.drawable.ic_shortcut_boost,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_BOOST_RAM) }
            )
        )
        shortcuts.add(
            createShortcut(
                shortcutId = shortcut_clean_up_cache_id,
                shortLabelRes = R.string.clean_up_cache,
                longLabelRes = R.string.clean_up_cache,
                iconRes = R.drawable.ic_shortcut_scan,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_CLEAN_UP_CACHE) }
            )
        )
        return this
    }

    /**
     * Same three ids as addCardShortCut, but the intent targets AppActivity instead of
     * SplashActivity; because the ids match, whichever setup ran last decides where the shortcuts
     * open.
     */
    private fun addForegroundCardShortCut(): Shortcuts {
        if (!checkContextInitialized()) return this

        val intent = Intent(Intent.ACTION_VIEW, null, contextWeakReference?.get(), AppActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        shortcuts.clear()
        shortcuts.add(
            createShortcut(
                shortcutId = shortcut_save_battery_id,
                shortLabelRes = R.string.save_battery,
                longLabelRes = R.string.save_battery,
                iconRes = R.drawable.ic_shortcut_battery,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_SAVE_BATTERY) }
            )
        )
        shortcuts.add(
            createShortcut(
                shortcutId = shortcut_boost_ram_id,
                shortLabelRes = R.string.boost_ram,
                longLabelRes = R.string.boost_ram,
                iconRes = R.drawable.ic_shortcut_boost,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_BOOST_RAM) }
            )
        )
        shortcuts.add(
            createShortcut(
                shortcutId = shortcut_clean_up_cache_id,
                shortLabelRes = R.string.clean_up_cache,
                longLabelRes = R.string.clean_up_cache,
                iconRes = R.drawable.ic_shortcut_scan,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_CLEAN_UP_CACHE) }
            )
        )
        return this
    }

    private fun createShortcut(
        shortcutId: String,
        @StringRes shortLabelRes: Int,
        @StringRes longLabelRes: Int,
        @DrawableRes iconRes: Int,
        intent: Intent
    ): ShortcutInfo {
        // Each label falls back to an empty string if the context has been collected by the time
        // it is read.
        return ShortcutInfo.Builder(contextWeakReference?.get(), shortcutId)
            .setShortLabel(contextWeakReference?.get()?.getString(shortLabelRes).orEmpty())
            .setLongLabel(contextWeakReference?.get()?.getString(longLabelRes).orEmpty())
            .setIcon(Icon.createWithResource(contextWeakReference?.get(), iconRes))
            .setIntent(intent)
            .build()
    }

    private fun checkContextInitialized(): Boolean {
        return contextWeakReference?.get() != null
    }

    /**
     * Dynamic shortcuts need API 25, so below it this does nothing. The chain order matters: the
     * context must be stored before building, and setupShortcuts publishes and then clears it.
     */
    fun Activity.setupShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupContext(this)
                .addCardShortCut()
                .setupShortcuts()
        }
    }

    /**
     * Same chain as setupShortcuts above, but with the builder that points the shortcuts at
     * AppActivity.
     */
    fun Activity.setupForForegroundShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupContext(this)
                .addForegroundCardShortCut()
                .setupShortcuts()
        }
    }
}

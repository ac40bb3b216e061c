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

/**
 * Publishes three dynamic launcher shortcuts. The context is held weakly and dropped after each
 * publish, so every entry point must call setupContext first.
 */
object Shortcuts {

    /**
     * Held weakly so this singleton does not keep the Activity alive.
     */
    private var contextWeakReference: WeakReference<Context>? = null

    private var list = ArrayList<ShortcutInfo>()

    private fun setupShortcuts() {
        if (!checkContextInitialized() && list.isEmpty()) return
        val shortcutManager = contextWeakReference?.get()?.let { ContextCompat.getSystemService(it, ShortcutManager::class.java) }
        // With no dynamic shortcuts yet, the whole list is set. Otherwise updateShortcuts only
        // changes shortcuts whose ids already exist and adds none.
        if (shortcutManager?.dynamicShortcuts?.isEmpty() == true) {
            shortcutManager.dynamicShortcuts = list
        } else {
            shortcutManager?.updateShortcuts(list)
        }
        // Once this is cleared, the builders return early until setupContext runs again.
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
            // CLEAR_TOP closes any activities above an existing instance of the target in the
            // task.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        list.clear()
        list.add(
            createShortcut(
                shortcutId = shortcut_save_battery_id,
                shortLabelRes = R.string.save_battery,
                longLabel = R.string.save_battery,
                icon = R.drawable.ic_shortcut_battery,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_SAVE_BATTERY) }
            )
        )
        list.add(
            createShortcut(
                shortcutId = shortcut_boost_ram_id,
                shortLabelRes = R.string.boost_ram,
                longLabel = R.string.boost_ram,
                icon = R.drawable.ic_shortcut_boost,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_BOOST_RAM) }
            )
        )
        list.add(
            createShortcut(
                shortcutId = shortcut_clean_up_cache_id,
                shortLabelRes = R.string.clean_up_cache,
                longLabel = R.string.clean_up_cache,
                icon = R.drawable.ic_shortcut_scan,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_CLEAN_UP_CACHE) }
            )
        )
        return this
    }

    /**
     * Uses the same three ids as addCardShortCut but launches AppActivity, so publishing this set
     * retargets the existing shortcuts.
     */
    private fun addForegroundCardShortCut(): Shortcuts {
        if (!checkContextInitialized()) return this

        val intent = Intent(Intent.ACTION_VIEW, null, contextWeakReference?.get(), AppActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Cleared first so the list holds exactly these three entries.
        list.clear()
        list.add(
            createShortcut(
                shortcutId = shortcut_save_battery_id,
                shortLabelRes = R.string.save_battery,
                longLabel = R.string.save_battery,
                icon = R.drawable.ic_shortcut_battery,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_SAVE_BATTERY) }
            )
        )
        list.add(
            createShortcut(
                shortcutId = shortcut_boost_ram_id,
                shortLabelRes = R.string.boost_ram,
                longLabel = R.string.boost_ram,
                icon = R.drawable.ic_shortcut_boost,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_BOOST_RAM) }
            )
        )
        list.add(
            createShortcut(
                shortcutId = shortcut_clean_up_cache_id,
                shortLabelRes = R.string.clean_up_cache,
                longLabel = R.string.clean_up_cache,
                icon = R.drawable.ic_shortcut_scan,
                intent = intent.also { it.putExtra(SHORTCUT_FLOW_TYPE, SHORTCUT_CLEAN_UP_CACHE) }
            )
        )
        return this
    }

    private fun createShortcut(
        shortcutId: String,
        @StringRes shortLabelRes: Int,
        @StringRes longLabel: Int,
        @DrawableRes icon: Int,
        intent: Intent
    ): ShortcutInfo {
        // If the context has been collected, the labels fall back to "".
        return ShortcutInfo.Builder(contextWeakReference?.get(), shortcutId)
            .setShortLabel(contextWeakReference?.get()?.getString(shortLabelRes).orEmpty())
            .setLongLabel(contextWeakReference?.get()?.getString(longLabel).orEmpty())
            .setIcon(Icon.createWithResource(contextWeakReference?.get(), icon))
            .setIntent(intent)
            .build()
    }

    private fun checkContextInitialized(): Boolean {
        return contextWeakReference?.get() != null
    }

    /**
     * ShortcutManager exists only from API 25 (N_MR1), so on older devices this does nothing.
     * Outside this object, call it inside with(Shortcuts) { }.
     */
    fun Activity.setupShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupContext(this)
                .addCardShortCut()
                .setupShortcuts()
        }
    }

    /**
     * Same flow as setupShortcuts, but the shortcuts launch AppActivity instead of SplashActivity.
     */
    fun Activity.setupForForegroundShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupContext(this)
                .addForegroundCardShortCut()
                .setupShortcuts()
        }
    }
}

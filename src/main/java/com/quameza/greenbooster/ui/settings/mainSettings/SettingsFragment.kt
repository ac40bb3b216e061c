/*
 * Shows the app's settings as a list built from stored preferences and reacts to taps on its rows.
 * Dependencies come lazily from the fragment's scope through the scope() delegate. Tapping the
 * widget row starts or stops PushWidgetService. Its on/off flag is kept both in Preferences and on
 * the list item, and both are updated before the adapter redraws that row. Between onStart and
 * onStop the host activity is told to hide its upgrade-to-pro button.
 */
package com.quameza.greenbooster.ui.settings.mainSettings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentSettingsBinding
import com.quameza.greenbooster.extension.getCompatColor
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.enums.SettingItems
import com.quameza.greenbooster.model.enums.SettingItemsBig
import com.quameza.greenbooster.model.enums.SettingItemsMedium
import com.quameza.greenbooster.model.enums.SettingItemsSmall
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.BannerHandler
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.settings.mainSettings.adapter.SettingsAdapter
import com.quameza.greenbooster.ui.widget.PushWidgetService
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.terrakok.cicerone.Router
import timber.log.Timber

// Resolves a dependency from the fragment's scope on first access and caches it
private inline fun <reified T : Any> scope(): ReadWriteProperty<BaseFragment, T> =
    object : ReadWriteProperty<BaseFragment, T> {
        // Null means the dependency has not been looked up yet; the setter only accepts non-null
        // T, so after the first lookup the scope is not queried again.
        private var value: Any? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T {
            if (value == null) {
                val instance = thisRef.scope.getInstance(T::class.java)
                // Throws IllegalStateException when the scope returns null or an object of another
                // type, so a bad lookup fails on first access.
                check(instance is T) { "Property is null or has different class type" }
                value = instance
            }
            return value as T
        }

        override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    private val bindingView by viewBinding(FragmentSettingsBinding::bind)

    private val router: Router by scope()
    private val preferences: Preferences by scope()
    private val analytics: Analytics by scope()

    private var settingsAdapter: SettingsAdapter? = null

    /**
     * Paired with onStop, which clears the same flag, so the button is hidden only while this
     * screen is started.
     */
    override fun onStart() {
        super.onStart()
        (activity as? AppActivity)?.isNeedHideUpgradeToProButton = true
    }

    override fun onStop() {
        super.onStop()
        (activity as? AppActivity)?.isNeedHideUpgradeToProButton = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BannerHandler)?.hideBanner()
        setOnClickListeners()
        initAdapter()
    }

    override fun onBackPressed() {
        router.exit()
    }

    private fun setOnClickListeners() = with(bindingView) {
        ibBack.setOnClickListener { onBackPressed() }
    }

    private fun initAdapter() {
        context?.let {
            // Built only when a context is attached; without one, settingsAdapter stays null and
            // later updateItem calls do nothing.
            settingsAdapter = SettingsAdapter(context = it,
                list = createList(),
                onItemClick = { position, data ->
                    if (data is SettingItemsBig.Widgets) {
                        // A true flag means the widget is off, so the tap turns it on at once;
                        // otherwise a confirmation dialog is shown before turning it off.
                        if (data.widgetWasClosed) {
                            startWidget(position, data)
                        } else {
                            stopWidget(position, data)
                        }
                    } else if (data is SettingItemsMedium.Permissions) {
                        router.navigateTo(Screens.SettingsPermissions)
                    } else if (data is SettingItemsSmall.PrivacyPolicy) {
                        clickPrivacyPolicy()
                    }
                })
            bindingView.rvSettings.adapter = settingsAdapter
        }
    }

    private fun clickPrivacyPolicy() {
        // The form is read again at click time, so the tap is ignored if the form is no longer
        // available.
        val form = preferences.consentForm
        if (form != null) {
            analytics.sendEvent("click_settings_privacy_police")
            form.show(requireActivity()) { Timber.e("Consent form dismissed") }
        }
    }

    private fun createList(): ArrayList<SettingItems> {
        val list = ArrayList<SettingItems>()

        // Widgets is used without a constructor, so the same instance is reused each time the list
        // is built; its flag is refreshed from preferences here.
        list.add(SettingItemsBig.Widgets.apply {
            widgetWasClosed = preferences.widgetWasClosed
        })
        list.add(SettingItemsMedium.Permissions)

        // The privacy row appears only when a consent form exists, so the list has two or three
        // items.
        if (preferences.consentForm != null) {
            list.add(SettingItemsSmall.PrivacyPolicy)
        }

        return list
    }

    private fun stopWidget(position: Int, data: SettingItemsBig.Widgets) {
        context?.let {
            // The neutral button acts as "yes" and the positive button as "no"; show() must run
            // first, because before that getButton returns null.
            val button = AlertDialog.Builder(it)
                .setMessage(R.string.alert_dialog_close_widget_message)
                .setNeutralButton(R.string.yes) { _, _ ->
                    val intent = Intent(it, PushWidgetService::class.java)
                    activity?.stopService(intent)
                    preferences.widgetWasClosed = true
                    analytics.sendEvent("event_widget_off")

                    // The item is changed after the service stops and the preference is saved, so
                    // the redrawn row matches the stored state.
                    data.widgetWasClosed = true
                    settingsAdapter?.updateItem(position, data)
                }.setPositiveButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }.show()
                .getButton(AlertDialog.BUTTON_NEUTRAL)
            button.setTextColor(button.context.getCompatColor(R.color.black_20))
        }
    }

    private fun startWidget(position: Int, data: SettingItemsBig.Widgets) {
        // No confirmation is needed to turn the widget on. The preference is written before the
        // service is started, whether or not a context is available.
        preferences.widgetWasClosed = false
        data.widgetWasClosed = false

        context?.let {
            PushWidgetService.startService(it, analytics)
        }
        settingsAdapter?.updateItem(position, data)
    }

}

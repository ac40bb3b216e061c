/*
 * Maps each navigation destination to a Cicerone screen whose getFragment builds the fragment to
 * show. Destinations without arguments are singleton objects. Data classes carry the values their
 * fragment factories need, so the data travels inside the screen and reaches a fragment only when
 * getFragment runs. AppFlow groups the flow's steps, from start through scan, progress and results
 * back to the main screen.
 */
package com.quameza.greenbooster.ui

import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.ui.flow.AppFlowFragment
import com.quameza.greenbooster.ui.flow.progress.FlowProgressFragment
import com.quameza.greenbooster.ui.flow.progress.fake.FakeProgressFragment
import com.quameza.greenbooster.ui.flow.results.FlowResultsFragment
import com.quameza.greenbooster.ui.flow.scan.FlowScanFragment
import com.quameza.greenbooster.ui.main.MainFragment
import com.quameza.greenbooster.ui.other_apps.OtherAppsFragment
import com.quameza.greenbooster.ui.settings.mainSettings.SettingsFragment
import com.quameza.greenbooster.ui.settings.permissions.SettingsPermissionsFragment
import com.quameza.greenbooster.ui.subscription.SubscriptionInfoFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

object Screens {

    object Main : SupportAppScreen() {
        /**
         * Each call returns a new fragment; the object holds no state.
         */
        override fun getFragment() = MainFragment()
    }

    object SubscriptionInfo : SupportAppScreen() {
        override fun getFragment() = SubscriptionInfoFragment()
    }

    object AppFlow {

        /**
         * Being a data class, two Main screens with the same flowType compare equal.
         */
        data class Main(val flowType: FlowType) : SupportAppScreen() {
            override fun getFragment() = AppFlowFragment.create(flowType)
        }

        data class ProgressBoostRam(
          val flowType: FlowType,
          val selectedScanResults: List<GroupItem>,
          val totalSize: Long
        ) : SupportAppScreen() {
            /**
             * Builds an AppFlowFragment through createBoostRam instead of create, also passing the
             * selected scan groups and totalSize.
             */
            override fun getFragment() =
                AppFlowFragment.createBoostRam(flowType, selectedScanResults, totalSize)
        }

        object Scan : SupportAppScreen() {
            override fun getFragment() = FlowScanFragment()
        }

        /**
         * isNeedToClean defaults to true, so a caller must pass false for a run that does not
         * clean.
         */
        data class Progress(
            val selectedScanResults: List<GroupItem>,
            val totalSize: Long,
            val isNeedToClean: Boolean = true
        ) : SupportAppScreen() {
            override fun getFragment() =
                FlowProgressFragment.create(
                    selectedScanResults, totalSize, isNeedToClean
                )
        }

        /**
         * Unlike Progress, carries no scan results and calls the no-argument constructor.
         */
        object FakeProgress : SupportAppScreen() {
            override fun getFragment() = FakeProgressFragment()
        }

        data class Results(
            val cleanedSize: Long,
            val isNeedToClean: Boolean = true
        ) : SupportAppScreen() {
            /**
             * Passes both values to FlowResultsFragment.create unchanged; isNeedToClean again
             * defaults to true.
             */
            override fun getFragment() = FlowResultsFragment.create(cleanedSize, isNeedToClean)
        }

        data class SuccessFlow(val isNeedShowRatingDialog: Boolean) : SupportAppScreen() {
            /**
             * Shows MainFragment like Main, but through create so the rating-dialog flag reaches
             * it.
             */
            override fun getFragment() = MainFragment.create(isNeedShowRatingDialog)
        }
    }

    object OtherApps : SupportAppScreen() {
        override fun getFragment() = OtherAppsFragment()
    }


    object Settings : SupportAppScreen() {
        override fun getFragment() = SettingsFragment()
    }


    object SettingsPermissions : SupportAppScreen() {
        override fun getFragment() = SettingsPermissionsFragment()
    }
}

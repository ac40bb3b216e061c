/*
 * Keeps app settings, timestamps and cached scan results in one private SharedPreferences file,
 * with each value exposed as a Kotlin property whose getter reads a key and whose setter writes
 * it. Plain values use the typed SharedPreferences getters, each with its own default for a
 * missing key. Structured values (cleaned caches, app names, the consent form and RAM scan
 * results) are turned into JSON strings with Gson on write and parsed again on every read. The
 * three next-action setters store a time computed by DateUtil, not the argument. All key strings
 * come from the companion object.
 */
package com.quameza.greenbooster.model.data

import android.content.Context
import android.content.SharedPreferences
import com.quameza.greenbooster.entity.CleanedCache
import com.quameza.greenbooster.entity.scan.ChildItemShortcut
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.util.DateUtil
import com.google.android.ump.ConsentForm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import javax.inject.Inject

/**
 * The injected Context is used only to open the preferences file; every property reads and writes
 * through appPrefs.
 */
class Preferences @Inject constructor(private val context: Context) {
    /**
     * This must stay declared above isFirstLaunchCurrent, because property initializers run in
     * declaration order. If it were moved below, the delegate would not exist yet when that
     * initializer reads it, and construction would fail.
     */
    private val appPrefs: SharedPreferences by lazy { getSharedPreferences(APP_DATA) }

    /**
     * Reading here forces appPrefs to load during construction. The value is the one stored before
     * this instance existed, so the write in isFirstLaunch never changes it.
     */
    private val isFirstLaunchCurrent: Boolean = appPrefs.getBoolean(KEY_IS_FIRST_LAUNCH, true)

    // Returns the value read at construction and marks later launches as not first.
    val isFirstLaunch: Boolean
        get() = isFirstLaunchCurrent
            .also { appPrefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).apply() }

    /**
     * Every setter in this class commits with apply(). The new value is visible to getters at
     * once, while the disk write happens in the background, so a write made just before the
     * process dies can be lost.
     */
    var hasAlreadyAskedStoragePermission: Boolean
        get() =
            appPrefs.getBoolean(KEY_HAS_ALREADY_ASKED_STORAGE_PERMISSION, false)
        set(
            hasAlreadyAskedStoragePermission: Boolean
        ) = appPrefs.edit().putBoolean(
            KEY_HAS_ALREADY_ASKED_STORAGE_PERMISSION,
            hasAlreadyAskedStoragePermission
        ).apply()

    /**
     * The key string stored on disk differs from the property name. Renaming the string would
     * orphan values that were already saved.
     */
    var widgetWasClosed: Boolean
        get() = appPrefs.getBoolean(KEY_WIDGET_WAS_CLOSED, false)
        set(widgetWasClosed: Boolean) = appPrefs.edit()
            .putBoolean(KEY_WIDGET_WAS_CLOSED, widgetWasClosed)
            .apply()

    var cleanMessengersEnabled: Boolean
        get() = appPrefs.getBoolean(KEY_CLEAN_MESSENGERS_ENABLED, false)
        set(cleanMessengers: Boolean) = appPrefs.edit()
            .putBoolean(KEY_CLEAN_MESSENGERS_ENABLED, cleanMessengers)
            .apply()

    /**
     * A timestamp that was never written reads as 0, which callers can treat as "never recorded".
     */
    var lastRamCleaningTs: Long
        get() = appPrefs.getLong(KEY_LAST_RAM_CLEANING_TIMESTAMP,0)
        set(ts: Long) = appPrefs.edit()
            .putLong(KEY_LAST_RAM_CLEANING_TIMESTAMP, ts)
            .apply()

    var lastMessengersCleaningTs: Long
        get() =
            appPrefs.getLong(KEY_LAST_MESSENGERS_CLEANING_TIMESTAMP,0)
        set(ts: Long) = appPrefs.edit()
            .putLong(KEY_LAST_MESSENGERS_CLEANING_TIMESTAMP, ts)
            .apply()

    var batteryChargingNotificationLastShownTs: Long
        get() =
            appPrefs.getLong(KEY_BATTERY_CHARGING_NOTIFICATION_SHOWN_TIMESTAMP,0)
        set(ts: Long) = appPrefs.edit()
            .putLong(KEY_BATTERY_CHARGING_NOTIFICATION_SHOWN_TIMESTAMP, ts)
            .apply()

    var batteryIsLowNotificationLastShownTs: Long
        get() =
            appPrefs.getLong(KEY_BATTERY_IS_LOW_NOTIFICATION_SHOWN_TIMESTAMP,0)
        set(ts: Long) = appPrefs.edit()
            .putLong(KEY_BATTERY_IS_LOW_NOTIFICATION_SHOWN_TIMESTAMP, ts)
            .apply()

    /**
     * The list is saved as a string set, so order and duplicates are lost: ["a", "b", "a"] reads
     * back as two entries in no fixed order. An empty stored set reads as null, and a null
     * argument passed to putStringSet removes the key, so an empty list and null are
     * indistinguishable on read.
     */
    var savedBatteryOptions: List<String>?
        get() =
            appPrefs.getStringSet(KEY_SAVED_BATTERY_OPTIONS, emptySet())?.toList()
                ?.takeIf { it.isNotEmpty() }
        set(options: List<String>?) = appPrefs.edit()
            .putStringSet(KEY_SAVED_BATTERY_OPTIONS, options?.toSet())
            .apply()

    /**
     * MODE_PRIVATE limits the file to this app. This is a function, not a property, so its
     * position below appPrefs does not affect initialization.
     */
    private fun getSharedPreferences(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    var currentFcmToken: String?
        get() {
            // Only the setter below writes this key, and it never stores null, so the getter gives
            // "" both when no token was ever saved and after null was set.
            return appPrefs.getString(KEY_CURRENT_FCM_TOKEN, "")
        }
        set(currentFcmToken: String?) {
            appPrefs.edit().putString(KEY_CURRENT_FCM_TOKEN, currentFcmToken ?: "").apply()
        }

    var cleanedCacheApps: Set<CleanedCache>
        get() {
            // Each read builds a new set, so changing the returned set does not change what is
            // stored; assign the whole set back to persist it. A missing key reads as "", which
            // Gson parses to null, so the result becomes emptySet(). Malformed JSON throws, and
            // runCatching also turns that into an empty set.
            return runCatching {
                // The TypeToken keeps the Set<CleanedCache> element type, which erasure would
                // otherwise drop. Without it Gson would not produce CleanedCache elements.
                val type = object : TypeToken<Set<CleanedCache>>() {}.type
                Gson().fromJson<Set<CleanedCache>>(appPrefs.getString(KEY_CLEANED_CACHE_APPS, ""), type) ?: emptySet()
            }.getOrDefault(emptySet())
        }
        set(cleanedCaches: Set<CleanedCache>) {
            appPrefs.edit().putString(KEY_CLEANED_CACHE_APPS, Gson().toJson(cleanedCaches)).apply()
        }

    /**
     * Names are stored as plain strings, which Gson can read back; a styled label would otherwise
     * be stored as its fields. Any parse failure falls back to an empty list, the same as a
     * missing key.
     */
    var cachedAppNames: List<Pair<String, CharSequence>>
        get() {
            return runCatching {
                // The list is parsed as Pair<String, String>. Because Pair is covariant, that list
                // can be returned directly as List<Pair<String, CharSequence>>.
                val type = object : TypeToken<List<Pair<String, String>>>() {}.type
                Gson().fromJson<List<Pair<String, String>>>(appPrefs.getString(KEY_CACHED_APP_NAMES, ""), type) ?: emptyList()
            }.getOrDefault(emptyList())
        }
        set(cachedAppNames: List<Pair<String, CharSequence>>) {
            appPrefs.edit().putString(KEY_CACHED_APP_NAMES, Gson().toJson(cachedAppNames.map { it.first to it.second.toString() })).apply()
        }

    var consentWasGiven: Boolean
        get() = appPrefs.getBoolean(KEY_CONSENT_WAS_GIVEN, false)
        set(consentWasGiven: Boolean) = appPrefs.edit()
            .putBoolean(KEY_CONSENT_WAS_GIVEN, consentWasGiven)
            .apply()

    var consentWasChecked: Boolean
        get() = appPrefs.getBoolean(KEY_CONSENT_WAS_CHECKED, false)
        set(consentWasChecked: Boolean) = appPrefs.edit()
            .putBoolean(KEY_CONSENT_WAS_CHECKED, consentWasChecked)
            .apply()

    var lastCheckPushTime: Long
        get() = appPrefs.getLong(KEY_LAST_CHECK_PUSH_TIME, 0)
        set(lastCheckPushTime: Long) = appPrefs.edit()
            .putLong(KEY_LAST_CHECK_PUSH_TIME, lastCheckPushTime)
            .apply()

    /**
     * The three feature switches default to true, unlike the other flags, so a feature counts as
     * on until it is explicitly set to false.
     */
    var cleanSwitch: Boolean
        get() = appPrefs.getBoolean(KEY_CLEAN_SWITCH, true)
        set(cleanSwitch: Boolean) = appPrefs.edit()
            .putBoolean(KEY_CLEAN_SWITCH, cleanSwitch)
            .apply()

    /**
     * The time and CD time values for clean, boost and battery are stored exactly as given and
     * read as 0 until first written.
     */
    var cleanTime: Long
        get() = appPrefs.getLong(KEY_CLEAN_TIME, 0)
        set(cleanTime: Long) = appPrefs.edit()
            .putLong(KEY_CLEAN_TIME, cleanTime)
            .apply()

    var cleanCDTime: Long
        get() = appPrefs.getLong(KEY_CLEAN_CD_TIME, 0)
        set(cleanCDTime: Long) = appPrefs.edit()
            .putLong(KEY_CLEAN_CD_TIME, cleanCDTime)
            .apply()

    var boostSwitch: Boolean
        get() = appPrefs.getBoolean(KEY_BOOST_SWITCH, true)
        set(boostSwitch: Boolean) = appPrefs.edit()
            .putBoolean(KEY_BOOST_SWITCH, boostSwitch)
            .apply()

    var boostTime: Long
        get() = appPrefs.getLong(KEY_BOOST_TIME, 0L)
        set(boostTime: Long) = appPrefs.edit()
            .putLong(KEY_BOOST_TIME, boostTime)
            .apply()

    var boostCDTime: Long
        get() = appPrefs.getLong(KEY_BOOST_CD_TIME, 0L)
        set(boostCDTime: Long) = appPrefs.edit()
            .putLong(KEY_BOOST_CD_TIME, boostCDTime)
            .apply()

    var batterySwitch: Boolean
        get() = appPrefs.getBoolean(KEY_BATTERY_SWITCH, true)
        set(batterySwitch: Boolean) = appPrefs.edit()
            .putBoolean(KEY_BATTERY_SWITCH, batterySwitch)
            .apply()

    var batteryTime: Long
        get() = appPrefs.getLong(KEY_BATTERY_TIME, 0L)
        set(batteryTime: Long) = appPrefs.edit()
            .putLong(KEY_BATTERY_TIME, batteryTime)
            .apply()

    var batteryCDTime: Long
        get() = appPrefs.getLong(KEY_BATTERY_CD_TIME, 0L)
        set(batteryCDTime: Long) = appPrefs.edit()
            .putLong(KEY_BATTERY_CD_TIME, batteryCDTime)
            .apply()

    /**
     * This defaults to true, so the rating dialog counts as needed until it is set to false.
     */
    var needShowRatingDialog: Boolean
        get() = appPrefs.getBoolean(KEY_NEED_SHOW_RATING_DIALOG, true)
        set(showDialog: Boolean) = appPrefs.edit()
            .putBoolean(KEY_NEED_SHOW_RATING_DIALOG, showDialog)
            .apply()

    /**
     * 0 means no install date has been recorded yet.
     */
    var installDate: Long
        get() = appPrefs.getLong(KEY_INSTALL_DATE, 0L)
        set(installDate: Long) = appPrefs.edit()
            .putLong(KEY_INSTALL_DATE, installDate)
            .apply()

    /**
     * Reads 0 until the setter has run once.
     */
    var nextCleanTime: Long
        get() =
            appPrefs.getLong(KEY_NEXT_CLEAN_CACHE_TIME, 0L)
        /**
         * The value stored is DateUtil.nextActionTime(time), not time itself, so reading nextCleanTime
         * returns that derived value.
         */
        set(time: Long) =
            appPrefs.edit().putLong(KEY_NEXT_CLEAN_CACHE_TIME, DateUtil.nextActionTime(time)).apply()

    var nextSaveBatteryTime: Long
        get() = appPrefs.getLong(KEY_NEXT_SAVE_BATTERY_TIME, 0L)
        /**
         * The value stored is DateUtil.nextActionTime(time), as in nextCleanTime.
         */
        set(time: Long) =
            appPrefs.edit().putLong(KEY_NEXT_SAVE_BATTERY_TIME, DateUtil.nextActionTime(time)).apply()

    var nextBoostRamTime: Long
        get() =
            appPrefs.getLong(KEY_NEXT_BOOST_RAM_TIME, 0L)
        /**
         * The value stored is DateUtil.nextActionTime(time), as in nextCleanTime.
         */
        set(time: Long) =
            appPrefs.edit()
                .putLong(KEY_NEXT_BOOST_RAM_TIME, DateUtil.nextActionTime(time)).apply()

    /**
     * Unlike the next* properties, this stores the argument unchanged.
     */
    var lastCacheCleanTime: Long
        get() {
            return appPrefs.getLong(KEY_LAST_CACHE_CLEAN_TIME, 0L)
        }
        set(time: Long) =
            appPrefs.edit()
                .putLong(KEY_LAST_CACHE_CLEAN_TIME, time)
                .apply()

    /**
     * The getter has no runCatching, so a malformed stored string throws from the getter instead
     * of returning null. A missing key gives "", which parses to null.
     */
    var consentForm: ConsentForm?
        get() =
            Gson().fromJson(appPrefs.getString(KEY_CONSENT_FORM,""), ConsentForm::class.java)
        set(consentForm: ConsentForm?) {
            // If serialization fails, the error is logged and nothing is written, so the
            // previously stored form stays. Setting null stores the text "null", which reads back
            // as null.
            runCatching {
                val consentFormJson = Gson().toJson(consentForm)
                appPrefs.edit().putString(KEY_CONSENT_FORM,consentFormJson).apply()
            }.onFailure { Timber.e("consentForm set Error ${it.message}") }
        }

    /**
     * The list is parsed as an ArrayList. A missing key or a stored "null" gives null. As with
     * consentForm, malformed JSON throws from the getter.
     */
    var boostRamScanningChildList: List<ChildItemShortcut>?
        get() {
            val gson = Gson()
            val listType = object : TypeToken<ArrayList<ChildItemShortcut>>() {}.type
            return gson.fromJson(appPrefs.getString(KEY_BOOST_RAM_SCANNING_CHILD_LIST,""), listType)
        }
        set(childList: List<ChildItemShortcut>?) {
            // A serialization failure is only logged; the previous list stays stored.
            runCatching {
                val childListJson = Gson().toJson(childList)
                appPrefs.edit().putString(KEY_BOOST_RAM_SCANNING_CHILD_LIST,childListJson).apply()
            }.onFailure { Timber.e("boostRamScanningChildList set Error ${it.message}") }
        }

    /**
     * This follows the same read and write rules as boostRamScanningChildList, but for a single
     * GroupItem.
     */
    var boostRamScanning: GroupItem?
        get() {
            return Gson().fromJson(appPrefs.getString(KEY_BOOST_RAM_SCANNING,""), GroupItem::class.java)
        }
        set(item: GroupItem?) {
            runCatching {
                val itemJson = Gson().toJson(item)
                appPrefs.edit().putString(KEY_BOOST_RAM_SCANNING,itemJson).apply()
            }.onFailure { Timber.e("boostRamScanning set Error ${it.message}") }
        }

    /**
     * This has its own key. Writing boostRamScanning or the child list does not change it, so a
     * caller that wants them to match must set each one.
     */
    var boostRamScanningTotalSize: Long
        get() {
            return appPrefs.getLong(KEY_BOOST_RAM_SCANNING_TOTAL_SIZE,0L)
        }
        set(totalSize : Long){
            appPrefs.edit().putLong(KEY_BOOST_RAM_SCANNING_TOTAL_SIZE,totalSize).apply()
        }

    /**
     * These strings are the names stored on disk, and several do not match their constant names.
     * Changing any string makes values already saved under the old name unreadable.
     */
    companion object {
        const val APP_DATA = "app_data"
        const val KEY_IS_FIRST_LAUNCH = "is_first_launch"
        const val KEY_HAS_ALREADY_ASKED_STORAGE_PERMISSION =
            "hasAlreadyAskedStoragePermission"
        /**
         * The stored name differs from the constant name. Keep it as it is so existing values
         * still load.
         */
        const val KEY_WIDGET_WAS_CLOSED = "widgetWasNeverShown"
        const val KEY_CLEAN_MESSENGERS_ENABLED = "cleanMessengersEnabled"
        const val KEY_LAST_RAM_CLEANING_TIMESTAMP = "lastRamCleaningTs"
        const val KEY_LAST_MESSENGERS_CLEANING_TIMESTAMP = "lastMessengersCleaningTs"
        const val KEY_BATTERY_CHARGING_NOTIFICATION_SHOWN_TIMESTAMP =
            "batteryChargingNotificationLastShownTs"
        const val KEY_BATTERY_IS_LOW_NOTIFICATION_SHOWN_TIMESTAMP =
            "batteryIsLowNotificationLastShownTs"
        const val KEY_SAVED_BATTERY_OPTIONS = "savedBatteryOptions"
        const val KEY_CURRENT_FCM_TOKEN = "currentFcmToken"
        const val KEY_CLEANED_CACHE_APPS = "cleanedCacheApps"
        const val KEY_CACHED_APP_NAMES = "cachedAppNames"
        const val KEY_CONSENT_WAS_GIVEN = "consentWasGiven"
        const val KEY_CONSENT_WAS_CHECKED = "consentWasChecked"
        const val KEY_LAST_CHECK_PUSH_TIME = "lastCheckPushTime"
        const val KEY_CLEAN_SWITCH = "cleanSwitch"
        const val KEY_CLEAN_TIME = "cleanTime"
        const val KEY_CLEAN_CD_TIME = "cleanCDTime"
        const val KEY_BOOST_SWITCH = "boostSwitch"
        const val KEY_BOOST_TIME = "boostTime"
        const val KEY_BOOST_CD_TIME = "boostCDTime"
        const val KEY_BATTERY_SWITCH = "batterySwitch"
        const val KEY_BATTERY_TIME = "batteryTime"
        const val KEY_BATTERY_CD_TIME = "batteryCDTime"
        const val KEY_NEED_SHOW_RATING_DIALOG = "needShowRatingDialog"
        const val KEY_INSTALL_DATE = "installDate"
        const val KEY_NEXT_CLEAN_CACHE_TIME = "KEY_NEXT_CLEAN_CACHE_TIME"
        const val KEY_NEXT_SAVE_BATTERY_TIME = "KEY_NEXT_SAVE_BATTERY_TIME"
        const val KEY_NEXT_BOOST_RAM_TIME = "KEY_NEXT_BOOST_RAM_TIME"
        const val KEY_LAST_CACHE_CLEAN_TIME = "lasCacheCleanTime"
        const val KEY_CONSENT_FORM = "consentForm"

        /**
         * The stored name drops "Child", unlike the constant name. Keep it as it is so saved lists
         * still load.
         */
        const val KEY_BOOST_RAM_SCANNING_CHILD_LIST = "boostRamScanningList"
        const val KEY_BOOST_RAM_SCANNING = "boostRamScanning"
        const val KEY_BOOST_RAM_SCANNING_TOTAL_SIZE = "boostRamScanningTotalSize"
    }
}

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
 * Wraps the private "app_data" SharedPreferences file. Setters use apply(), so a new value is
 * visible to later reads at once, while the disk write happens in the background.
 */
class Preferences @Inject constructor(private val context: Context) {

    private val appPrefs: SharedPreferences by lazy { getSharedPreferences(APP_DATA) }
    /**
     * Reading here forces appPrefs to load during construction. The value is the one stored before
     * this instance existed, so the write in isFirstLaunch() never changes it.
     */
    private val isFirstLaunchCurrent: Boolean = appPrefs.getBoolean(KEY_IS_FIRST_LAUNCH, true)

    // Returns the value read at construction and marks later launches as not first.
    fun isFirstLaunch(): Boolean = isFirstLaunchCurrent
        .also { appPrefs.edit().putBoolean(KEY_IS_FIRST_LAUNCH, false).apply() }

    fun getHasAlreadyAskedStoragePermission(): Boolean =
        appPrefs.getBoolean(KEY_HAS_ALREADY_ASKED_STORAGE_PERMISSION, false)

    fun setHasAlreadyAskedStoragePermission(
        hasAlreadyAskedStoragePermission: Boolean
    ) = appPrefs.edit().putBoolean(
        KEY_HAS_ALREADY_ASKED_STORAGE_PERMISSION,
        hasAlreadyAskedStoragePermission
    ).apply()

    fun getWidgetWasClosed(): Boolean = appPrefs.getBoolean(KEY_WIDGET_WAS_CLOSED, false)

    fun setWidgetWasClosed(widgetWasClosed: Boolean) = appPrefs.edit()
        .putBoolean(KEY_WIDGET_WAS_CLOSED, widgetWasClosed)
        .apply()

    fun getCleanMessengersEnabled(): Boolean = appPrefs.getBoolean(KEY_CLEAN_MESSENGERS_ENABLED, false)

    fun setCleanMessengersEnabled(cleanMessengers: Boolean) = appPrefs.edit()
        .putBoolean(KEY_CLEAN_MESSENGERS_ENABLED, cleanMessengers)
        .apply()

    fun getLastRamCleaningTs(): Long = appPrefs.getLong(KEY_LAST_RAM_CLEANING_TIMESTAMP,0)

    fun setLastRamCleaningTs(ts: Long) = appPrefs.edit()
        .putLong(KEY_LAST_RAM_CLEANING_TIMESTAMP, ts)
        .apply()

    fun getLastMessengersCleaningTs(): Long =
        appPrefs.getLong(KEY_LAST_MESSENGERS_CLEANING_TIMESTAMP,0)

    fun setLastMessengersCleaningTs(ts: Long) = appPrefs.edit()
        .putLong(KEY_LAST_MESSENGERS_CLEANING_TIMESTAMP, ts)
        .apply()

    fun getBatteryChargingNotificationLastShownTs(): Long =
        appPrefs.getLong(KEY_BATTERY_CHARGING_NOTIFICATION_SHOWN_TIMESTAMP,0)

    fun setBatteryChargingNotificationLastShownTs(ts: Long) = appPrefs.edit()
        .putLong(KEY_BATTERY_CHARGING_NOTIFICATION_SHOWN_TIMESTAMP, ts)
        .apply()

    fun getBatteryIsLowNotificationLastShownTs(): Long =
        appPrefs.getLong(KEY_BATTERY_IS_LOW_NOTIFICATION_SHOWN_TIMESTAMP,0)

    fun setBatteryIsLowNotificationLastShownTs(ts: Long) = appPrefs.edit()
        .putLong(KEY_BATTERY_IS_LOW_NOTIFICATION_SHOWN_TIMESTAMP, ts)
        .apply()

    /**
     * Both a missing key and an empty stored set return null, never an empty list. Order is not
     * kept.
     */
    fun getSavedBatteryOptions(): List<String>? =
        appPrefs.getStringSet(KEY_SAVED_BATTERY_OPTIONS, emptySet())?.toList()
            ?.takeIf { it.isNotEmpty() }

    /**
     * Duplicates collapse through toSet(). Passing null removes the key, because SharedPreferences
     * treats a null set that way.
     */
    fun setSavedBatteryOptions(options: List<String>?) = appPrefs.edit()
        .putStringSet(KEY_SAVED_BATTERY_OPTIONS, options?.toSet())
        .apply()

    private fun getSharedPreferences(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A missing key yields "", and the setter stores null as "", so callers get "" rather than
     * null in both cases.
     */
    fun getCurrentFcmToken(): String? {
        return appPrefs.getString(KEY_CURRENT_FCM_TOKEN, "")
    }

    fun setCurrentFcmToken(currentFcmToken: String?) {
        appPrefs.edit().putString(KEY_CURRENT_FCM_TOKEN, currentFcmToken ?: "").apply()
    }

    /**
     * A missing key gives "", which Gson parses to null, so the result is an empty set. Malformed
     * JSON also falls back to an empty set instead of throwing.
     */
    fun getCleanedCacheApps(): Set<CleanedCache> {
        return runCatching {
            val type = object : com.google.gson.reflect.TypeToken<Set<CleanedCache>>() {}.type
            Gson().fromJson<Set<CleanedCache>>(appPrefs.getString(KEY_CLEANED_CACHE_APPS, ""), type) ?: emptySet()
        }.getOrDefault(emptySet())
    }

    fun setCleanedCacheApps(cleanedCaches: Set<CleanedCache>) {
        appPrefs.edit().putString(KEY_CLEANED_CACHE_APPS, Gson().toJson(cleanedCaches)).apply()
    }

    /**
     * Any parse failure falls back to an empty list, the same as a missing key.
     */
    fun getCachedAppNames(): List<Pair<String, CharSequence>> {
        return runCatching {
            val type = object : com.google.gson.reflect.TypeToken<List<Pair<String, CharSequence>>>() {}.type
            Gson().fromJson<List<Pair<String, CharSequence>>>(appPrefs.getString(KEY_CACHED_APP_NAMES, ""), type) ?: emptyList()
        }.getOrDefault(emptyList())
    }

    /**
     * A null list is saved as the JSON text "null", which reads back as an empty list.
     */
    fun setCachedAppNames(cachedAppNames: List<Pair<String, CharSequence>>?) {
        appPrefs.edit().putString(KEY_CACHED_APP_NAMES, Gson().toJson(cachedAppNames)).apply()
    }

    fun getConsentWasGiven(): Boolean = appPrefs.getBoolean(KEY_CONSENT_WAS_GIVEN, false)

    fun setConsentWasGiven(consentWasGiven: Boolean) = appPrefs.edit()
        .putBoolean(KEY_CONSENT_WAS_GIVEN, consentWasGiven)
        .apply()

    fun getConsentWasChecked(): Boolean = appPrefs.getBoolean(KEY_CONSENT_WAS_CHECKED, false)

    fun setConsentWasChecked(consentWasChecked: Boolean) = appPrefs.edit()
        .putBoolean(KEY_CONSENT_WAS_CHECKED, consentWasChecked)
        .apply()

    fun getLastCheckPushTime(): Long = appPrefs.getLong(KEY_LAST_CHECK_PUSH_TIME, 0)

    fun setLastCheckPushTime(lastCheckPushTime: Long) = appPrefs.edit()
        .putLong(KEY_LAST_CHECK_PUSH_TIME, lastCheckPushTime)
        .apply()

    /**
     * Defaults to true when the key has never been written.
     */
    fun getCleanSwitch(): Boolean = appPrefs.getBoolean(KEY_CLEAN_SWITCH, true)

    fun setCleanSwitch(cleanSwitch: Boolean) = appPrefs.edit()
        .putBoolean(KEY_CLEAN_SWITCH, cleanSwitch)
        .apply()

    fun getCleanTime(): Long = appPrefs.getLong(KEY_CLEAN_TIME, 0)

    fun setCleanTime(cleanTime: Long) = appPrefs.edit()
        .putLong(KEY_CLEAN_TIME, cleanTime)
        .apply()

    fun getCleanCDTime(): Long = appPrefs.getLong(KEY_CLEAN_CD_TIME, 0)

    fun setCleanCDTime(cleanCDTime: Long) = appPrefs.edit()
        .putLong(KEY_CLEAN_CD_TIME, cleanCDTime)
        .apply()

    /**
     * Defaults to true when the key has never been written.
     */
    fun getBoostSwitch(): Boolean = appPrefs.getBoolean(KEY_BOOST_SWITCH, true)

    fun setBoostSwitch(boostSwitch: Boolean) = appPrefs.edit()
        .putBoolean(KEY_BOOST_SWITCH, boostSwitch)
        .apply()

    fun getBoostTime(): Long = appPrefs.getLong(KEY_BOOST_TIME, 0L)

    fun setBoostTime(boostTime: Long) = appPrefs.edit()
        .putLong(KEY_BOOST_TIME, boostTime)
        .apply()

    fun getBoostCDTime(): Long = appPrefs.getLong(KEY_BOOST_CD_TIME, 0L)

    fun setBoostCDTime(boostCDTime: Long) = appPrefs.edit()
        .putLong(KEY_BOOST_CD_TIME, boostCDTime)
        .apply()

    /**
     * Defaults to true when the key has never been written.
     */
    fun getBatterySwitch(): Boolean = appPrefs.getBoolean(KEY_BATTERY_SWITCH, true)

    fun setBatterySwitch(batterySwitch: Boolean) = appPrefs.edit()
        .putBoolean(KEY_BATTERY_SWITCH, batterySwitch)
        .apply()

    fun getBatteryTime(): Long = appPrefs.getLong(KEY_BATTERY_TIME, 0L)

    fun setBatteryTime(batteryTime: Long) = appPrefs.edit()
        .putLong(KEY_BATTERY_TIME, batteryTime)
        .apply()

    fun getBatteryCDTime(): Long = appPrefs.getLong(KEY_BATTERY_CD_TIME, 0L)

    fun setBatteryCDTime(batteryCDTime: Long) = appPrefs.edit()
        .putLong(KEY_BATTERY_CD_TIME, batteryCDTime)
        .apply()

    /**
     * Defaults to true, so the dialog is requested until something stores false.
     */
    fun getNeedShowRatingDialog(): Boolean = appPrefs.getBoolean(KEY_NEED_SHOW_RATING_DIALOG, true)

    fun setNeedShowRatingDialog(showDialog: Boolean) = appPrefs.edit()
        .putBoolean(KEY_NEED_SHOW_RATING_DIALOG, showDialog)
        .apply()

    fun getInstallDate(): Long = appPrefs.getLong(KEY_INSTALL_DATE, 0L)

    fun setInstallDate(installDate: Long) = appPrefs.edit()
        .putLong(KEY_INSTALL_DATE, installDate)
        .apply()

    fun getNextCleanTime(): Long =
        appPrefs.getLong(KEY_NEXT_CLEAN_CACHE_TIME, 0L)

    /**
     * The value stored is DateUtil.nextActionTime(time), not time itself, so getNextCleanTime()
     * returns that derived value.
     */
    fun setNextCleanTime(time: Long) =
        appPrefs.edit().putLong(KEY_NEXT_CLEAN_CACHE_TIME, DateUtil.nextActionTime(time)).apply()

    fun getNextSaveBatteryTime(): Long = appPrefs.getLong(KEY_NEXT_SAVE_BATTERY_TIME, 0L)

    /**
     * The value stored is DateUtil.nextActionTime(time), as in setNextCleanTime.
     */
    fun setNextSaveBatteryTime(time: Long) =
        appPrefs.edit().putLong(KEY_NEXT_SAVE_BATTERY_TIME, DateUtil.nextActionTime(time)).apply()


    fun getNextBoostRamTime(): Long =
        appPrefs.getLong(KEY_NEXT_BOOST_RAM_TIME, 0L)

    /**
     * The value stored is DateUtil.nextActionTime(time), as in setNextCleanTime.
     */
    fun setNextBoostRamTime(time: Long) =
        appPrefs.edit()
            .putLong(KEY_NEXT_BOOST_RAM_TIME, DateUtil.nextActionTime(time)).apply()

    fun getLastCacheCleanTime(): Long {
        return appPrefs.getLong(KEY_LAST_CACHE_CLEAN_TIME, 0L)
    }

    fun setLastCacheCleanTime(time: Long) =
        appPrefs.edit()
            .putLong(KEY_LAST_CACHE_CLEAN_TIME, time)
            .apply()


    /**
     * A serialization failure is only logged, and the previously stored form is left untouched.
     */
    fun setConsentForm(consentForm: ConsentForm?) {
        runCatching {
            val consentFormJson = Gson().toJson(consentForm)
            appPrefs.edit().putString(KEY_CONSENT_FORM,consentFormJson).apply()
        }.onFailure { Timber.e("consentForm set Error ${it.message}") }
    }


    /**
     * A missing key parses to null. No runCatching wraps this call, so malformed stored JSON
     * throws here.
     */
    fun getConsentForm(): ConsentForm? =
        Gson().fromJson(appPrefs.getString(KEY_CONSENT_FORM,""), ConsentForm::class.java)






    /**
     * A null list is stored as "null", which reads back as null. A failure is only logged.
     */
    fun setBoostRamScanningChildList(childList: List<ChildItemShortcut>?) {
        runCatching {
            val childListJson = Gson().toJson(childList)
            appPrefs.edit().putString(KEY_BOOST_RAM_SCANNING_CHILD_LIST,childListJson).apply()
        }.onFailure { Timber.e("boostRamScanningChildList set Error ${it.message}") }
    }



    /**
     * The list is deserialized as an ArrayList. A missing key returns null, and malformed JSON
     * throws.
     */
    fun getBoostRamScanningChildList(): List<ChildItemShortcut>? {
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<ChildItemShortcut>>() {}.type
        return gson.fromJson(appPrefs.getString(KEY_BOOST_RAM_SCANNING_CHILD_LIST,""), listType)
    }

    /**
     * A failure is only logged, and the previous value stays in place.
     */
    fun setBoostRamScanning(item: GroupItem?) {
        runCatching {
            val itemJson = Gson().toJson(item)
            appPrefs.edit().putString(KEY_BOOST_RAM_SCANNING,itemJson).apply()
        }.onFailure { Timber.e("boostRamScanning set Error ${it.message}") }
    }

    /**
     * A missing key returns null, and malformed JSON throws.
     */
    fun getBoostRamScanning(): GroupItem? {
        return Gson().fromJson(appPrefs.getString(KEY_BOOST_RAM_SCANNING,""), GroupItem::class.java)
    }

    fun setBoostRamScanningTotalSize(totalSize : Long){
        appPrefs.edit().putLong(KEY_BOOST_RAM_SCANNING_TOTAL_SIZE,totalSize).apply()
    }

    fun getBoostRamScanningTotalSize():Long{
        return appPrefs.getLong(KEY_BOOST_RAM_SCANNING_TOTAL_SIZE,0L)
    }




    /**
     * These key strings are what is persisted on the device. Changing one makes values saved under
     * the old string unreachable.
     */
    companion object {
        const val APP_DATA = "app_data"
        const val KEY_IS_FIRST_LAUNCH = "is_first_launch"
        const val KEY_HAS_ALREADY_ASKED_STORAGE_PERMISSION =
            "hasAlreadyAskedStoragePermission"
        /**
         * The stored string is "widgetWasNeverShown", which differs from the constant name. Keep
         * it as is to read values that are already saved.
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
        /**
         * The stored string "lasCacheCleanTime" must stay as is, or existing saved times will no
         * longer be read.
         */
        const val KEY_LAST_CACHE_CLEAN_TIME = "lasCacheCleanTime"
        const val KEY_CONSENT_FORM = "consentForm"

        const val KEY_BOOST_RAM_SCANNING_CHILD_LIST = "boostRamScanningList"
        const val KEY_BOOST_RAM_SCANNING = "boostRamScanning"
        const val KEY_BOOST_RAM_SCANNING_TOTAL_SIZE = "boostRamScanningTotalSize"
    }
}

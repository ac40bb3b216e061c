/*
 * Counts whole days since the first recorded check and reports the day-1, day-3 and day-7
 * retention milestones to the server and to analytics. checkRetention reads the stored install
 * time (creating it on first use) and the last day already handled, then picks at most one
 * milestone. When a milestone is picked, the new day is saved only inside the callback given to
 * the server call. All state lives in a private SharedPreferences file.
 */
package com.quameza.greenbooster.model.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.quameza.greenbooster.model.remote.server.ServerInterface;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RetentionChecker {
    private static final String INSTALL_TIME = "install_time";
    private static final String RETENTION_PREFS = "retention_prefs";
    private static final String LAST_RETAINED_DAY_PREF = "last_retained_day";
    private final Analytics analytics;
    private final ServerInterface serverInterface;
    private final ReferrerParser referrerParser;
    private final SharedPreferences prefs;

    public RetentionChecker(Context context, Analytics analytics, ServerInterface serverInterface, ReferrerParser referrerParser) {
        this.analytics = analytics;
        this.serverInterface = serverInterface;
        this.referrerParser = referrerParser;
        prefs = context.getSharedPreferences(RETENTION_PREFS, Context.MODE_PRIVATE);
    }

    public void checkRetention() {
        // Integer division floors: 2.9 days elapsed gives days = 2.
        int days = (int) ((System.currentTimeMillis() - getInstallTime()) / TimeUnit.DAYS.toMillis(1));
        int lastRetainedDay = prefs.getInt(LAST_RETAINED_DAY_PREF, 0);
        RetentionEventType retentionEventType = getRetentionEventType(lastRetainedDay, days);
        if (retentionEventType != null) {
            // The day is saved only when that runnable runs, so if it never runs, the same
            // milestone is picked again on the next check.
            sendRetentionEvent(retentionEventType, () -> setLastRetainedDay(days));
        } else {
            setLastRetainedDay(days);
        }
    }

    private long getInstallTime() {
        long installTime = prefs.getLong(INSTALL_TIME, 0);
        // Zero means no install time is stored yet. The first call stores the current time, so
        // days is 0 on that call.
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            prefs.edit().putLong(INSTALL_TIME, installTime).apply();
        }
        return installTime;
    }

    private void setLastRetainedDay(int days) {
        prefs.edit().putInt(LAST_RETAINED_DAY_PREF, days).apply();
    }

    /**
     * The highest milestone is checked first, so a jump from day 0 to day 8 sends only RETENTION7
     * and skips the lower ones. Going from lastRetainedDay 1 to days 2 fires nothing, because
     * RETENTION1 needs lastRetainedDay 0.
     */
    private RetentionEventType getRetentionEventType(int lastRetainedDay, int days) {
        if (lastRetainedDay < 7 && days >= 7) {
            return RetentionEventType.RETENTION7;
        } else if (lastRetainedDay < 3 && days >= 3) {
            return RetentionEventType.RETENTION3;
        } else if (lastRetainedDay == 0 && days >= 1) {
            return RetentionEventType.RETENTION1;
        }
        return null;
    }

    private void sendRetentionEvent(RetentionEventType retentionEvent, Runnable runOnSuccess) {
        Runnable runnable = () -> {
            // The analytics name is the lowercased constant, for example retention3.
            analytics.sendEvent(retentionEvent.toString().toLowerCase(Locale.ROOT));
            runOnSuccess.run();
        };
        serverInterface.sendDeviceUsingStatistics(referrerParser.getCnvId(),
                referrerParser.getSrvId(), getRetentionServerEvent(retentionEvent), null, runnable, null);
    }

    private String getRetentionServerEvent(RetentionEventType retentionEventType) {
        switch (retentionEventType) {
            case RETENTION1:
                return "event3";
            case RETENTION3:
                return "event4";
            default:
                return "event5";
        }
    }

    private enum RetentionEventType {
        RETENTION1, RETENTION3, RETENTION7
    }
}

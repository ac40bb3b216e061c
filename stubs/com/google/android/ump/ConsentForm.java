// Stand-in for the Google User Messaging Platform (not served here).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// Holds no fields, so an instance written and read back by Gson works the same.
public class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.prefs(activity).edit().putBoolean(ConsentInformation.KEY_FORM_SHOWN, true).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}

/*
 * Registers a push token with the "fcm" endpoint. It sends the token, the device's current UTC
 * offset and the UI language as JSON. The API-HASH comes from that same JSON through the native
 * library's light routine.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;

import com.android.volley.Response;
import com.quameza.greenbooster.model.remote.Analytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MessageRequest extends BasicServerRequest {
    private final String token;
    private final String locale;

    @Override
    protected String getHash() {
        return new NativeDataLibrary().processLight(getStringBody(), time, uuid);
    }

    @Override
    protected String getStringBody() {
        JSONObject messageData = new JSONObject();
        try {
            // A null token removes the key rather than sending null, because org.json drops null
            // values.
            messageData.put("token", token);
            messageData.put("timezone", getTimeZone());
            messageData.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageData.toString();
    }

    public MessageRequest(Context context, Analytics analytics, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, analytics, "fcm", listener, errorListener);
        this.token = token;
        // Only the language code is sent, so "en" is sent for English in any region.
        this.locale = context.getResources().getConfiguration().locale.getLanguage();
    }


    private String getTimeZone() {
        Date now = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        DateFormat offsetFormat = new SimpleDateFormat("Z");

        Timber.d("getTimeZone: " + offsetFormat.format(now));
        // The Date is an instant, so the printed offset comes from the formatter's default zone. A
        // device three hours ahead of UTC gives "+0300".
        return offsetFormat.format(now);
    }
}

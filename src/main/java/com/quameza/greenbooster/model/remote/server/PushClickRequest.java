/*
 * Reports a tap on a push notification to the "push-click" endpoint. It sends the notification's
 * uuid as JSON, with the API-HASH computed from that JSON.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;

import com.android.volley.Response;
import com.quameza.greenbooster.model.remote.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PushClickRequest extends BasicServerRequest {

    private final String pushUuid;


    @Override
    protected String getHash() {
        return new NativeDataLibrary().processLight(getStringBody(), time, uuid);
    }

    @Override
    protected String getStringBody() {
        JSONObject messageData = new JSONObject();
        Timber.d("getStringBody: " + pushUuid);
        try {
            // This uuid is the notification's own, separate from the device uuid in the
            // API-CLIENT-ID header. A null value leaves an empty object.
            messageData.put("uuid", pushUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageData.toString();
    }

    public PushClickRequest(Context context, Analytics analytics, String pushUuid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, analytics, "push-click", listener, errorListener);
        this.pushUuid = pushUuid;
    }

}

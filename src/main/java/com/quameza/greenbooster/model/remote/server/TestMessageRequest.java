package com.quameza.greenbooster.model.remote.server;

import android.content.Context;

import com.android.volley.Response;
import com.quameza.greenbooster.model.remote.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a test push to the given device token.
 */
public class TestMessageRequest extends BasicServerRequest {
    private final String token;

    @Override
    protected String getHash() {
        // The hash covers the exact body sent. A null token gives "{}", which is still signed.
        return new NativeDataLibrary().processLight(getStringBody(), time, uuid);
    }

    /**
     * @return jsonBody for sending to server
     */
    @Override
    protected String getStringBody() {
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageData.toString();
    }

    /**
     * Send request to server to send test push notification
     *
     * @param context to get package name from it
     * @param analytics to get application UUID
     * @param token to identify the destination
     * @param listener for success handling
     * @param errorListener for error handling
     */
    public TestMessageRequest(Context context, Analytics analytics, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, analytics, "test-push", listener, errorListener);
        this.token = token;
    }

}

/*
 * Sends a usage event to the "device-usage-statistic" endpoint. The JSON carries conversionId and
 * eventType, and adds serverKey, eventValue and eventParams only when they are non-null.
 * conversionId is first passed through the native process routine with the request's time and
 * uuid. The API-HASH is computed over the finished JSON.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.quameza.greenbooster.model.remote.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticRequest extends BasicServerRequest {
    private final String cnvId;
    private final String srvId;
    private final String eventType;
    private final Double eventValue;
    private final Bundle eventParams;

    @Override
    protected String getHash() {
        return new NativeDataLibrary().processLight(getStringBody(), time, uuid);
    }

    public StatisticRequest(Context context, Analytics analytics, String cnvId, String srvId, String eventType, Double eventValue, Bundle eventParams, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, analytics, "device-usage-statistic", listener, errorListener);
        this.cnvId = cnvId;
        this.srvId = srvId;
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.eventParams = eventParams;
    }

    @Override
    protected String getStringBody() {
        JSONObject data = new JSONObject();
        try {
            data.put("conversionId", new NativeDataLibrary().process(cnvId, time, uuid));
            data.put("eventType", eventType);
            if (srvId != null) {
                data.put("serverKey", srvId);
            }
            // A NaN or infinite value makes put throw, so the body is then sent without eventValue
            // and eventParams.
            if (eventValue != null) {
                data.put("eventValue", eventValue);
            }
            if (eventParams != null) {
                JSONObject eventParamsJson = new JSONObject();
                // Each Bundle entry is copied by key into a nested object, so a Bundle holding
                // level=3 becomes "eventParams":{"level":3}.
                for (String key : eventParams.keySet()) {
                    eventParamsJson.put(key, eventParams.get(key));
                }
                data.put("eventParams", eventParamsJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}

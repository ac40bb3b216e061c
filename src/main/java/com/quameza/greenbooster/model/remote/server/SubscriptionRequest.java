/*
 * Registers a purchase with the "purchases/register" endpoint. It sends order id, product id,
 * purchase time, purchase token and conversion id as JSON, plus serverKey when one is set. The
 * API-HASH is computed from that JSON.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.quameza.greenbooster.model.remote.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionRequest extends BasicServerRequest {
    private final String productId;
    private final String orderId;
    private final int purchaseTime;
    private final String purchaseToken;
    private final String cnvId;
    private final String srvId;

    @Override
    protected String getHash() {
        return new NativeDataLibrary().processLight(getStringBody(), time, uuid);
    }

    public SubscriptionRequest(Context context, Analytics analytics, String orderId,String productId, int purchaseTime, String purchaseToken, String cnvId, String srvId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, analytics, "purchases/register", listener, errorListener);
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.cnvId = cnvId;
        this.srvId = srvId;
    }

    @Override
    protected String getStringBody() {
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", orderId);
            data.put("productId", productId);
            data.put("purchaseTime", purchaseTime);
            data.put("purchaseToken", purchaseToken);
            // The value is sent as given, with no native processing, unlike the conversionId in
            // StatisticRequest.
            data.put("conversionId", cnvId);

            // An empty srvId is skipped as well as a null one, unlike the null-only check in
            // StatisticRequest, so serverKey appears only with actual text.
            if (!TextUtils.isEmpty(srvId)) {
                data.put("serverKey", srvId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}

/*
 * Asks the "purchases/check" endpoint about a purchase. It sends product id, purchase token and
 * conversion id as JSON, and adds serverKey only for a non-empty srvId. The API-HASH is computed
 * from that JSON.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.quameza.greenbooster.model.remote.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionVerificationRequest extends BasicServerRequest {
    private final String productId;
    private final String purchaseToken;
    private final String cnvId;
    private final String srvId;

    @Override
    protected String getHash() {
        return new NativeDataLibrary().processLight(getStringBody(), time, uuid);
    }


    public SubscriptionVerificationRequest(Context context, Analytics analytics, String productId, String purchaseToken, String cnvId, String srvId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, analytics, "purchases/check", listener, errorListener);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.cnvId = cnvId;
        this.srvId = srvId;
    }

    @Override
    protected String getStringBody() {
        JSONObject data = new JSONObject();
        try {
            data.put("productId", productId);
            data.put("purchaseToken", purchaseToken);
            // A null cnvId drops the conversionId key, because org.json removes null values.
            data.put("conversionId", cnvId);
            // TextUtils.isEmpty treats null and "" alike, so either one leaves serverKey out.
            if (!TextUtils.isEmpty(srvId)) {
                data.put("serverKey", srvId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}

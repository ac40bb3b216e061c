/*
 * Base for the app's POST requests on Volley's StringRequest. The constructor fixes the URL,
 * package name, a seconds timestamp and the analytics UUID. Volley later calls getHeaders and
 * getBody, which ask the subclass for its JSON body and its API-HASH value. Subclass fields are
 * set only after this constructor returns, so neither abstract method may be called from it.
 */
package com.quameza.greenbooster.model.remote.server;

import android.content.Context;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.quameza.greenbooster.model.remote.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BasicServerRequest extends StringRequest {
    private static final String BASE_URL = "https://api.app-service.example/";
    private static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";

    protected final String uuid;
    protected final String packageName;
    /**
     * Taken once at construction, so API-TIME and the hash input agree whenever Volley builds the
     * headers.
     */
    protected final int time;

    /**
     * Must return the same text on every call, because getBody and each subclass's getHash build
     * it separately.
     */
    protected abstract String getStringBody();
    protected abstract String getHash();

    public BasicServerRequest(Context context, Analytics analytics, String endpoint, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The system property "server.baseUrl" points the requests at another server.
        super(Method.POST, System.getProperty("server.baseUrl", BASE_URL) + endpoint, listener, errorListener);
        packageName = context.getPackageName();
        time = getTime();
        uuid = analytics.getUuid();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("API-VERSION", "0.0.1");
        headers.put("API-CLIENT-APP", packageName);
        headers.put("API-CLIENT-DEVICE-NAME", getDeviceName());
        headers.put("API-TIME", Integer.toString(time));
        headers.put("API-CLIENT-ID", uuid);
        headers.put("API-HASH", getHash());
        headers.put("API-SID", PUBLIC_KEY);

        return headers;
    }

    @Override
    public byte[] getBody() {
        return getStringBody().getBytes();
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // For maker "Maker", model "Maker X1" stays "Maker X1", while model "X1" becomes "Maker
        // X1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * @return current Unix time in seconds
     */
    private int getTime() {
        // The conversion truncates: 5500 ms becomes 5 s.
        return (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

}

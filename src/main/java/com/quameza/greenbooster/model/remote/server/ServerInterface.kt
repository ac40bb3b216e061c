/*
 * Sends app events to a backend through one Volley request queue. Each public method builds its
 * own request type, attaches success and error listeners, and adds the request to the queue, so
 * every call returns at once and results arrive later through callbacks. The statistic,
 * subscription and verification calls do nothing when the conversion id is null or empty. Failures
 * of the device statistic, token and push-click requests are reported to Analytics with the HTTP
 * status code or, if there is no response, the error message.
 */
package com.quameza.greenbooster.model.remote.server

import android.content.Context
import android.os.Bundle
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.quameza.greenbooster.model.remote.Analytics
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ServerInterface @Inject constructor(private val context: Context, private val analytics: Analytics) {

    /**
     * Created once per instance and shared by every request this class sends.
     */
    private val volleyQueue: RequestQueue = Volley.newRequestQueue(context)

    /**
     * Callback for verifySubscription; it receives true both when the server says the subscription
     * is valid and when no readable answer arrives.
     */
    interface SubscriptionVerificationListener {
        fun onSuccess(isVerified: Boolean)
    }

    fun sendDeviceUsingStatistics(cnvId: String?, srvId: String?, eventType: String?, eventParams: Bundle?,
                                  runOnSuccess: Runnable?, runOnFailure: Runnable?) {
        // Without a conversion id no request is made and neither runnable runs, so callers must
        // not wait on either one.
        if (!cnvId.isNullOrEmpty()) {
            val stringRequest = StatisticRequest(context, analytics, cnvId, srvId, eventType, null, eventParams,
                    Response.Listener<String> {
                        runOnSuccess?.run()
                    },
                    Response.ErrorListener { error ->
                        val bundle = Bundle()
                        // A network response exists only when the server answered, for example a
                        // 500 is logged as "500"; timeouts and connection failures fall back to
                        // the exception message, which may be null.
                        if (error.networkResponse != null) {
                            bundle.putString("error", error.networkResponse.statusCode.toString())
                        } else {
                            bundle.putString("error", error.message)
                        }
                        analytics.sendEvent("error_sending_device_stat", bundle)
                        runOnFailure?.run()
                    })
            volleyQueue.add(stringRequest)
        }
    }

    fun sendSubscriptionStatistic(orderId: String?, productId: String?, purchaseTime: Int,
                                  purchaseToken: String?, cnvId: String?, srvId: String?,
                                  onSuccess: Runnable?) {
        if (!cnvId.isNullOrEmpty()) {
            val stringRequest = SubscriptionRequest(context, analytics, orderId, productId, purchaseTime, purchaseToken, cnvId, srvId,
                    Response.Listener<String> {
                        onSuccess?.run()
                    },
                    Response.ErrorListener {
                        // The failure is only logged: onSuccess is not called and nothing is
                        // retried.
                        Timber.d("Register subscription failed")
                    })
            volleyQueue.add(stringRequest)
        }
    }

    fun verifySubscription(productId: String?, purchaseToken: String?,
                           cnvId: String?, srvId: String?,
                           listener: SubscriptionVerificationListener?) {
        if (!cnvId.isNullOrEmpty()) {
            val stringRequest = SubscriptionVerificationRequest(context, analytics, productId, purchaseToken, cnvId, srvId,
                    Response.Listener<String> { response ->
                        if (listener != null) {
                            val jsonObject: JSONObject
                            try {
                                jsonObject = JSONObject(response)
                                // Expects a body like {"data":{"valid":false}}; a missing key or a
                                // non-boolean value throws JSONException and lands in the catch
                                // below.
                                val data = jsonObject.getJSONObject("data")
                                val valid = data.getBoolean("valid")
                                Timber.d("Verification subscription, valid: $valid")
                                listener.onSuccess(valid)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // An unparseable body counts as verified, as the network error
                                // path below does, so only an explicit valid:false reports an
                                // unverified subscription.
                                listener.onSuccess(true)
                            }
                        }
                    }, Response.ErrorListener { listener?.onSuccess(true) })
            volleyQueue.add(stringRequest)
        }
    }

    /**
     * Unlike the statistic methods, there is no id check here, and a null token is still sent.
     */
    fun sendTokenDevice(token: String?) {
        Timber.d("FCM token: $token")
        val stringRequest = MessageRequest(context, analytics, token, Response.Listener<String> {
            Timber.d("Success")
        }, Response.ErrorListener { error ->
            Timber.d("Error")
            val bundle = Bundle()
            if (error.networkResponse != null) {
                bundle.putString("error", error.networkResponse.statusCode.toString())
            } else {
                bundle.putString("error", error.message)
            }
            analytics.sendEvent("error_sending_token_device", bundle)
        })
        volleyQueue.add(stringRequest)
    }

    fun sendPushClickOnServer(pushUuid: String?) {
        val stringRequest = PushClickRequest(context, analytics, pushUuid, Response.Listener<String> {
            Timber.d("FirebaseMes", "Success")
        }, Response.ErrorListener { error ->
            val bundle = Bundle()
            if (error.networkResponse != null) {
                bundle.putString("error", error.networkResponse.statusCode.toString())
            } else {
                bundle.putString("error", error.message)
            }
            analytics.sendEvent("error_sending_click_push", bundle)
        })
        volleyQueue.add(stringRequest)
    }

    fun sendTokenTest(token: String?) {
        val stringRequest = TestMessageRequest(context, analytics, token, Response.Listener<String> {
            Timber.d("Success")
        }, Response.ErrorListener { error ->
            Timber.d("Error")
            // If there is no response, the ?. chain logs the text "null" instead of throwing.
            Timber.d(error?.networkResponse?.statusCode.toString())
        })
        volleyQueue.add(stringRequest)
    }
}

/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a notification chosen by
 * its integer type field. It also uploads each new registration token together with the session's
 * device and user ids. Missing fields fall back to empty strings, 0 or -1, and unknown types are
 * dropped. The upload's success and error callbacks do nothing.
 */
package com.renmera.phoneivr.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renmera.phoneivr.Definitions;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.helpers.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.NotificationHelper;
import app.api2.RequestManager;

/**
 * RemoteMessage handling service
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Kept in fields so every upload reuses the same listener objects.
     */
    private final Response.ErrorListener errorListener = error -> onTokenError(error);
    private final Response.Listener<String> successListener = response -> onTokenSuccess(response);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data payloads are handled; a message with only notification fields does nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            // The data map becomes a JSONObject so optInt and optString can read fields with
            // defaults. A type that is missing or not numeric becomes 0 and matches no case.
            JSONObject messageObject = new JSONObject(remoteMessage.getData());
            int type = messageObject.optInt("type", 0);
            switch (type) {
                case 3:
                    // The URL notification takes click_action last, while the shop notifications
                    // below take it first.
                    NotificationHelper.getInstance().showUrlNotification(
                            this,
                            messageObject.optString("title", ""),
                            messageObject.optString("message", ""),
                            messageObject.optString("click_action", "")
                    );
                    break;
                case 5:
                    NotificationHelper.getInstance().showShopNotification(
                            this,
                            messageObject.optString("click_action", ""),
                            messageObject.optString("title", ""),
                            messageObject.optString("message", "")
                    );
                    break;
                case 6:
                    NotificationHelper.getInstance().showShopOrderNotification(
                            this,
                            messageObject.optString("click_action", ""),
                            messageObject.optString("title", ""),
                            messageObject.optString("message", "")
                    );
                    break;
                case 1:
                case 2:
                    // Types 1 and 2 both produce a coupon notification, and the type itself is
                    // passed through to the helper.
                    NotificationHelper.getInstance().showCouponNotification(
                            this,
                            messageObject.optInt("coupon_id", 0),
                            messageObject.optString("title", ""),
                            messageObject.optString("message", ""),
                            type,
                            messageObject.optString("coupon_data", "")
                    );
                    break;
                case 4:
                    // Here click_action is read as an integer, -1 when it is missing or not
                    // numeric.
                    NotificationHelper.getInstance().showIvrNotification(
                            this,
                            messageObject.optString("title", ""),
                            messageObject.optString("message", ""),
                            messageObject.optInt("click_action", -1)
                    );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        // Stored in the session before the upload so other code can read the current token.
        UserSession.deviceToken = deviceToken;
        sendTokenToServer(deviceToken);
    }

    /**
     * Called when refreshed fcm token uploaded to the server
     *
     * @param response Server response string
     */
    private static void onTokenSuccess(String response) {

    }

    /**
     * Called when an error occurred in uploading the refreshed fcm token to the server
     *
     * @param error Error object containing error info
     */
    private static void onTokenError(VolleyError error) {
    }

    /**
     * Upload refreshed fcm token to server
     *
     * @param deviceToken Generated token by google
     */
    private void sendTokenToServer(String deviceToken) {
        // The endpoint is chosen from the URL list by the configured index.
        String url = Definitions.deviceTokenUrls[Definitions.urlIndex];

        JSONObject requestObject = new JSONObject();

        // If a put throws, the fields added before it are still sent.
        try {
            requestObject.put("device_id", UserSession.deviceId);
            requestObject.put("user_id", UserSession.userId);
            requestObject.put("device_token", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the JSON text; the result goes to the empty success and error listeners above.
        RequestManager.getInstance().postStringBody(null, requestObject.toString(), successListener, errorListener, url);
    }
}

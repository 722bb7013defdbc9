/*
 * Builds and posts the app's notifications through one singleton that holds only constant fields:
 * incoming and outgoing call notices, the call-assistant foreground notice, and coupon, IVR, shop,
 * order and link notices. Each kind goes on a channel registered by one of the create...Channel
 * methods. Those methods create a channel only when it is not yet registered, so they can run on
 * every start, but they must run before posting, because the platform does not show notifications
 * on unknown channels. Call notices use fixed IDs, 84220 for incoming and 84221 for outgoing,
 * which cancelCallNotification maps back from call types 1 and 2. Coupon, IVR and shop notices
 * take their ID from the caller or the payload, so a newer notice with the same ID replaces the
 * older one.
 */
package app.api2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.telecom.Call;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.helpers.AppHelper;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.AnswerIncomingActivity;
import com.renmera.phoneivr.activities.AnswerOutgoingActivity;
import com.renmera.phoneivr.activities.CouponActivity;
import com.renmera.phoneivr.activities.CouponsActivity;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.receivers.NotificationActionReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    /**
     * These are the channel names the user sees in the system notification settings.
     */
    private final String callName = "Call";
    private final String callAssistantName = "Call Assistant";
    private final String couponsName = "Coupons";
    private final String shopName = "Shop";
    private final String otherName = "Other";
    private final String ivrName = "IVR";
    private static final NotificationHelper instance = new NotificationHelper();

    private NotificationHelper() {}

    /**
     * Uses the application context, so it needs no caller context. Because no tag is given, it
     * matches only notifications posted without a tag, which is how every notify call in this
     * class posts.
     */
    private void cancelNotification(int id) {
        Context context = MyApplication.getAppContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Builds the activity intent behind a call notice's tap and full-screen action. The call's
     * handle URI is set as data, and the contact name and number go in extras for the target
     * screen.
     */
    private Intent createCallIntent(Context context, Call call, String contactName, String callerNumber, Class<?> target) {
        Intent answerIntent = new Intent();
        // NEW_TASK is needed to start an activity from a notification or service context. Combined
        // with MULTIPLE_TASK, it opens a fresh task each time.
        answerIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        answerIntent.setClass(context, target);
        answerIntent.setData(call.getDetails().getHandle());
        // Call type: 1 while ringing, 2 while connecting, 0 otherwise
        int callType = 0;
        if (call.getState() == Call.STATE_RINGING) {
            callType = 1;
        } else if (call.getState() == Call.STATE_CONNECTING) {
            callType = 2;
        }
        answerIntent.putExtra("com.renmera.callingappstar.call.type", callType);
        answerIntent.putExtra("com.renmera.phoneivr.activities.name", contactName);
        answerIntent.putExtra("com.renmera.phoneivr.activities.number", callerNumber);
        return answerIntent;
    }

    public void cancelGroupNotifications(Context context, String group) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            StatusBarNotification[] sbn = notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : sbn) {
                Notification notification = statusBarNotification.getNotification();
                String g = notification.getGroup();
                // TextUtils.equals treats two nulls as equal, so a null group cancels every active
                // notification that has no group. The notification's own tag is passed so tagged
                // ones are cancelled too.
                if (TextUtils.equals(group, g)) {
                    notificationManager.cancel(statusBarNotification.getTag(), statusBarNotification.getId());
                }
            }
        }
    }

    public void cancelCallNotification(int callType) {
        int id;
        // Maps the call type to the fixed ID the matching show method used: 1 gives incoming 84220
        // and 2 gives outgoing 84221. Any other value cancels nothing. The Reject broadcasts carry
        // these same type values.
        switch (callType) {
            case 1:
                id = 84220;
                break;
            case 2:
                id = 84221;
                break;
            default:
                return;
        }
        cancelNotification(id);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void startCallAssistantForeground(Context context) {
        Intent intent = new Intent();
        // The content intent wraps an empty Intent. From Android 12 (S) on, every PendingIntent
        // must declare whether it is mutable, hence FLAG_IMMUTABLE on those releases.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "com.renmera.callingappstar.calling.notification.channel.call.assistant")
                        .setContentTitle(callAssistantName)
                        .setContentText("Call Assistant is running")
                        .setSmallIcon(R.drawable.stat_sys_headset).setColor(ContextCompat.getColor(context, R.color.green_logo))
                        .setContentIntent(pendingIntent);
        // context must be the running Service itself, or the cast throws ClassCastException. No
        // other notice in this class uses ID 85000.
        final Notification notification = mBuilder.build();
        ((Service) context).startForeground(85000, notification);
    }

    public void createCallAssistantChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("com.renmera.callingappstar.calling.notification.channel.call.assistant");
            // A registered channel keeps its settings with the system and the user, so it is
            // looked up first and created only when it is absent. The same lookup-then-create
            // pattern repeats in each channel method below.
            if (channel == null) {
                channel = new NotificationChannel("com.renmera.callingappstar.calling.notification.channel.call.assistant",
                        callAssistantName, NotificationManager.IMPORTANCE_DEFAULT);
                // A silent channel, so the ongoing assistant notice plays no sound.
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void createCallsChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("com.renmera.callingappstar.calling.notification.channel.calls");
            if (channel == null) {
                channel = new NotificationChannel("com.renmera.callingappstar.calling.notification.channel.calls",
                        callName, NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void createCouponsChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("com.renmera.phoneivr.notification.channel.coupons2");
            if (channel == null) {
                channel = new NotificationChannel("com.renmera.phoneivr.notification.channel.coupons2",
                        couponsName, NotificationManager.IMPORTANCE_DEFAULT);
                // Coupons keep the channel's default sound and add vibration, unlike the silent
                // call, IVR and other channels.
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void createIvrChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("com.renmera.phoneivr.notification.channel.ivr");
            if (channel == null) {
                channel = new NotificationChannel("com.renmera.phoneivr.notification.channel.ivr",
                        ivrName, NotificationManager.IMPORTANCE_DEFAULT);
                // IVR notices are posted silently.
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void createOtherChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("com.renmera.phoneivr.notification.channel.other");
            if (channel == null) {
                channel = new NotificationChannel("com.renmera.phoneivr.notification.channel.other",
                        otherName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void createShopChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("com.renmera.phoneivr.notification.channel.shop2");
            if (channel == null) {
                channel = new NotificationChannel("com.renmera.phoneivr.notification.channel.shop2",
                        shopName, NotificationManager.IMPORTANCE_DEFAULT);
                // Shop and order notices share this channel, with default sound plus vibration, as
                // the coupons channel has.
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /*
     * The names the main screen calls: each creates the channel shown under that name.
     */
    public void callName(Context context) {
        createCallsChannel(context);
    }

    public void callAssistantName(Context context) {
        createCallAssistantChannel(context);
    }

    public void couponsName(Context context) {
        createCouponsChannel(context);
    }

    public void otherName(Context context) {
        createOtherChannel(context);
    }

    public void ivrName(Context context) {
        createIvrChannel(context);
    }

    public void shopName(Context context) {
        createShopChannel(context);
    }

    /**
     * Push data values arrive as text, so the shop payload comes as JSON text. Text that is not a
     * JSON object posts nothing.
     */
    public void showShopNotification(Context context, String dataJson, String title, String message) {
        showShopNotification(context, parseObject(dataJson), title, message);
    }

    public void showShopOrderNotification(Context context, String dataJson, String title, String message) {
        showShopOrderNotification(context, parseObject(dataJson), title, message);
    }

    /**
     * Parsing failures are swallowed here. The null result is what makes the JSONObject overloads
     * return without posting.
     */
    private static JSONObject parseObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showCouponNotification(Context context, int id, String title, String message, int type, String couponJson) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Intent notificationIntent;
            // Type 1 opens the coupon list and forces ID 84224, so list notices replace one
            // another. Any other type opens a single coupon, passing its JSON and the caller's id,
            // so each coupon id keeps its own notice.
            if (type == 1) {
                notificationIntent = new Intent(context, CouponsActivity.class);
                id = 84224;
            } else {
                notificationIntent = new Intent(context, CouponActivity.class);
                notificationIntent.putExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.json", couponJson);
                notificationIntent.putExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.id", id);
            }
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // id doubles as the request code. PendingIntents that differ only in extras count as
            // the same one, so with a shared code FLAG_UPDATE_CURRENT would rewrite an earlier
            // coupon notice's extras with the latest coupon.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    id, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(pendingIntent);
            // The notice is removed once the user taps it.
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.stat_sys_headset);
            builder.setColor(ContextCompat.getColor(context, R.color.green_logo));
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setChannelId("com.renmera.phoneivr.notification.channel.coupons2");
            notificationManager.notify(id,
                    builder.build());
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showIncomingCallNotification(Context context, Call call, boolean isAnswerEnabled) {
        // getSchemeSpecificPart drops the URI scheme; for example, a handle of tel:5551234 gives
        // 5551234, which is both shown and used for the contact lookup.
        String callerNumber = call.getDetails().getHandle().getSchemeSpecificPart();
        String contactName = AppHelper.getContactName(callerNumber, context);

        final Intent answerIntent = createCallIntent(context, call, contactName, callerNumber,
                AnswerIncomingActivity.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 1001,
                    answerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1001,
                    answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder = new Notification.Builder(context);
        // Ongoing notices cannot be swiped away. This one stays until cancelCallNotification(1)
        // removes it or a new incoming notice replaces it.
        builder.setOngoing(true);
        // Make heads up notification.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);
        // The same PendingIntent serves as the full-screen intent, which the system may launch
        // directly, for example on a locked screen, instead of only showing a banner.
        builder.setFullScreenIntent(pendingIntent, true);

        builder.setSmallIcon(android.R.drawable.ic_menu_call);
        builder.setContentTitle(contactName);
        builder.setContentText(callerNumber);
        builder.setChannelId("com.renmera.callingappstar.calling.notification.channel.calls");
        // The Answer button is added only when the caller enables it; Reject is always present.
        if (isAnswerEnabled) {
            final Intent fullAnswerIntent = new Intent(context, NotificationActionReceiver.class);
            fullAnswerIntent.setAction("answer");
            fullAnswerIntent.putExtra("com.renmera.phoneivr.receivers.call.type",
                    1);
            PendingIntent pendingFullAnswerIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Answer and Reject share request code 1 but carry different actions ("answer" and
                // "cancel"), so they stay separate PendingIntents. Both carry call type 1, tying
                // them to the incoming notice.
                pendingFullAnswerIntent = PendingIntent.getBroadcast(context, 1, fullAnswerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingFullAnswerIntent = PendingIntent.getBroadcast(context, 1, fullAnswerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.addAction(new Notification.Action(R.drawable.ic_call_green,
                    context.getString(R.string.Answer), pendingFullAnswerIntent));
        }
        final Intent fullRejectIntent = new Intent(context, NotificationActionReceiver.class);
        fullRejectIntent.setAction("cancel");
        fullRejectIntent.putExtra("com.renmera.phoneivr.receivers.call.type",
                1);
        PendingIntent pendingFullRejectIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFullRejectIntent = PendingIntent.getBroadcast(context, 1, fullRejectIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingFullRejectIntent = PendingIntent.getBroadcast(context, 1, fullRejectIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.addAction(new Notification.Action(R.drawable.ic_call_red,
                context.getString(R.string.Reject), pendingFullRejectIntent));
        final Notification notification = builder.build();

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            // With the fixed ID 84220, a second incoming call replaces the first one's notice
            // rather than adding another.
            notificationManager.notify(84220,
                    notification);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showIvrNotification(Context context, String title, String message, int idIvr) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // -1 means there is no IVR; nothing is posted in that case.
            if (idIvr != -1) {
                // The tap opens the browser intent built by AppHelper.createBrowserIntent, with
                // the IVR id passed as text.
                Intent notificationIntent = AppHelper.createBrowserIntent(context, String.valueOf(idIvr), "fromApp",
                        Intent.FLAG_ACTIVITY_NEW_TASK, 2);
                // idIvr is both the request code and the notification ID, so a repeat for the same
                // IVR replaces its own earlier notice and keeps its own tap target.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        idIvr, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
                Notification.Builder builder = new Notification.Builder(context);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.stat_sys_headset);
                builder.setColor(ContextCompat.getColor(context, R.color.green_logo));
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setChannelId("com.renmera.phoneivr.notification.channel.ivr");
                notificationManager.notify(idIvr,
                        builder.build());
            }
        }
    }

    /**
     * A plain notice on the calls channel with no tap action, no buttons and no auto-cancel. The
     * caller's id decides which earlier notice it replaces.
     */
    public void showCallNotification(Context context, int id, String title, String message) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.stat_sys_phone_call);
        builder.setColor(ContextCompat.getColor(context, R.color.green_logo));
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setChannelId("com.renmera.callingappstar.calling.notification.channel.calls");
        Notification notification = builder.build();
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.notify(id,
                    notification);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showShopOrderNotification(Context context, JSONObject dataJo, String title, String message) {
        if (dataJo == null) {
            return;
        }
        // Missing keys fall back to -1, so a payload without shop_id posts under ID -1 with
        // request code -1.
        int uuid = dataJo.optInt("order_id", -1);
        int notificationId = dataJo.optInt("shop_id", -1);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Intent notificationIntent = new Intent(context, ShopActivity.class);
            notificationIntent.putExtra("extra_shop_id", notificationId);
            notificationIntent.putExtra("extra_order_id", uuid);
            // Differs by kind: 2 here, sent along with the order id, and 3 in
            // showShopNotification, which sends only the shop id.
            notificationIntent.putExtra("extra_open_for", 2);
            // With NEW_TASK, CLEAR_TOP closes any activities above an existing ShopActivity in its
            // task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.stat_sys_headset);
            builder.setColor(ContextCompat.getColor(context, R.color.green_logo));
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setChannelId("com.renmera.phoneivr.notification.channel.shop2");
            // Both shop methods use the shop id as the notification ID. For shop 7, an order
            // notice and a general shop notice therefore replace each other under ID 7.
            notificationManager.notify(notificationId,
                    builder.build());
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showShopNotification(Context context, JSONObject dataJo, String title, String message) {
        if (dataJo == null) {
            return;
        }
        // Unlike the order variant, only shop_id is read. A missing value again gives -1.
        int notificationId = dataJo.optInt("shop_id", -1);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Intent notificationIntent = new Intent(context, ShopActivity.class);
            notificationIntent.putExtra("extra_shop_id", notificationId);
            notificationIntent.putExtra("extra_open_for", 3);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.stat_sys_headset);
            builder.setColor(ContextCompat.getColor(context, R.color.green_logo));
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setChannelId("com.renmera.phoneivr.notification.channel.shop2");
            notificationManager.notify(notificationId,
                    builder.build());
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showOutgoingCallNotification(Context context, Call call) {
        String callerNumber = call.getDetails().getHandle().getSchemeSpecificPart();
        String contactName = AppHelper.getContactName(callerNumber, context);

        // Mirrors the incoming notice but uses AnswerOutgoingActivity and request code 1002, and
        // offers only a Reject button.
        final Intent answerIntent = createCallIntent(context, call, contactName, callerNumber,
                AnswerOutgoingActivity.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 1002,
                    answerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1002,
                    answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder = new Notification.Builder(context);
        builder.setOngoing(true);
        // Make heads up notification.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);
        builder.setFullScreenIntent(pendingIntent, true);

        builder.setSmallIcon(android.R.drawable.ic_menu_call);
        builder.setContentTitle(contactName);
        builder.setContentText(callerNumber);
        builder.setChannelId("com.renmera.callingappstar.calling.notification.channel.calls");

        final Intent fullRejectIntent = new Intent(context, NotificationActionReceiver.class);
        fullRejectIntent.setAction("cancel");
        // Call type 2 ties this Reject broadcast to the outgoing notice, which
        // cancelCallNotification(2) removes.
        fullRejectIntent.putExtra("com.renmera.phoneivr.receivers.call.type",
                2);
        PendingIntent pendingFullRejectIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFullRejectIntent = PendingIntent.getBroadcast(context, 1, fullRejectIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingFullRejectIntent = PendingIntent.getBroadcast(context, 1, fullRejectIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.addAction(new Notification.Action(R.drawable.ic_call_red,
                context.getString(R.string.Reject), pendingFullRejectIntent));
        final Notification notification = builder.build();

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            // Fixed ID 84221 pairs with cancelCallNotification(2) and is replaced by the next
            // outgoing notice.
            notificationManager.notify(84221,
                    notification);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void showUrlNotification(Context context, String title, String message,
                                    String url) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Only http and https links are posted; any other scheme, or a null url, posts
            // nothing.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                int id = AppHelper.timeSuffixId();
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every link notice uses request code 1002. Their PendingIntents still stay apart
                // because intent matching also compares the data URI, so each notice opens its own
                // link.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        1002, notificationIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
                Notification.Builder builder = new Notification.Builder(context);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.stat_sys_headset);
                builder.setColor(ContextCompat.getColor(context, R.color.green_logo));
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setChannelId("com.renmera.phoneivr.notification.channel.other");
                notificationManager.notify(id,
                        builder.build());
            }
        }
    }
}

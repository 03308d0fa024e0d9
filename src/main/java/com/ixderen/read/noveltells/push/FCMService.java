/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies the
 * payload into a HashMap and, unless "isLongJob" is "1", passes it to handleNow. handleNow parses
 * the map into an FCMMessage and builds click and delete PendingIntents addressed to FCMReceiver
 * that carry the raw map and message id. It then picks an accent color and channel name from the
 * app theme, ensures the channel exists on Android O and later, and posts the notification.
 * Messages with an empty payload are dropped before any of this.
 */
package com.ixderen.read.noveltells.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.config.ReaderApplication;

import java.util.HashMap;
import java.util.Map;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class FCMService extends FirebaseMessagingService {
    private static final String TAG = "FcmMessagingService";

    /**
     * Channel names shown to the user in system settings. The current AppThemesUtils theme decides
     * which one is used, with CHANNEL_NAME as the fallback.
     */
    private static final String CHANNEL_NAME_READFUN = "ReadFun";
    private static final String CHANNEL_NAME_BOUNOVEL = "Bounovel";
    private static final String CHANNEL_NAME_FORNOVEL = "ForNovel";
    private static final String CHANNEL_NAME_HEYNOVEL = "HeyNovel";
    private static final String CHANNEL_NAME = "Noveltells";

    /**
     * Upper bound for random ids: (int)(Math.random() * MAX_PUSH_ID) lies in 0..9,999,999, so for
     * example 0.25 gives 2,500,000.
     */
    private static final int MAX_PUSH_ID = 10000000;

    /**
     * The map is stored as a Serializable HashMap extra, and the action string lets the receiver
     * tell a click from a dismissal.
     */
    private Intent getActionIntent(String action, HashMap<String, String> data, String pushFcmId) {
        Intent intent = new Intent(this, FCMReceiver.class);

        intent.putExtra(FCMReceiver.PUSH_DATA_MAP, data);
        intent.putExtra(FCMReceiver.PUSH_FCM_ID, pushFcmId);

        intent.setAction(action);

        return intent;
    }

    // Builds and shows the notification; it is only posted while the app is in the background.
    @SuppressLint("WrongConstant")
    private void handleNow(@NonNull HashMap<String, String> data, String pushFcmId) {
        if (data.isEmpty()) {
            return;
        }
        // A payload that FCMMessage cannot parse yields null and produces no notification.
        FCMMessage message = FCMMessage.parseMessage(data);
        if (message == null) return;

        // Used as the PendingIntent request code, so distinct codes keep FLAG_UPDATE_CURRENT from
        // overwriting the extras of an earlier notification's intents. The click and delete
        // intents share the code but differ in action, so they remain separate PendingIntents.
        int notifyId = (int) (Math.random() * MAX_PUSH_ID);

        Intent intent = getActionIntent(FCMReceiver.PUSH_ACTION_CLICK, data, pushFcmId);

        intent.putExtra(FCMReceiver.PUSH_DATA_MESSAGE, message);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent clickIntent = PendingIntent.getActivity(this, notifyId, intent, flag);

        PendingIntent deleteIntent = PendingIntent.getActivity(this, notifyId, getActionIntent(FCMReceiver.PUSH_ACTION_REMOVE, data, pushFcmId), flag);

        // Every theme posts to the same channel id, and only the channel's display name and the
        // notification color vary. Themes other than 1 to 4 keep the defaults.
        String channelId = getResources().getString(R.string.default_notification_channel_id);
        String channelName = CHANNEL_NAME;
        int color = Color.parseColor("#686bfb");
        int currentTheme = AppThemesUtils.getInstance().getAppTheme();
        if (currentTheme == 1) {
            color =Color.parseColor("#FA7199");
            channelName = CHANNEL_NAME_FORNOVEL;
        } else if (currentTheme == 2) {
            color = Color.parseColor("#FA6894");
            channelName = CHANNEL_NAME_HEYNOVEL;
        } else if (currentTheme == 3) {
            color = Color.parseColor("#b348fe");
            channelName = CHANNEL_NAME_BOUNOVEL;
        } else if (currentTheme == 4) {
            color = Color.parseColor("#9300FF");
            channelName = CHANNEL_NAME_READFUN;
        }
        Notification notification =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setContentTitle(message.getMsgTitle())
                        .setContentText(message.getMsgBody())
                        .setAutoCancel(true)
                        .setColor(color)
                        .setContentIntent(clickIntent)
                        .setDeleteIntent(deleteIntent)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(true);
                channel.enableLights(true);
                channel.enableVibration(true);
                long[] vibrationArr = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                channel.setVibrationPattern(vibrationArr);
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
            }
        }

        // A second random value, independent of notifyId, serves as the notification id, so a new
        // push normally shows alongside earlier ones instead of replacing them.
        int id = (int) (Math.random() * MAX_PUSH_ID);

        if (ReaderApplication.isBackground()) {
            notificationManager.notify(id, notification);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        Map<String, String> data = message.getData();

        // A message with no data entries is ignored here.
        if (data.size() <= 0) return;
        String isLongJob = data.get("isLongJob");
        // Copying into a new HashMap gives handleNow a mutable, Serializable map it can place in
        // intent extras.
        if ("1".equals(isLongJob)) {
            scheduleJob(new HashMap<String, String>(data), message.getMessageId());
        } else {
            handleNow(new HashMap<String, String>(data), message.getMessageId());
        }
    }

    private void scheduleJob(@NonNull Map<String, String> datas, String pushFcmId) {
    }
}

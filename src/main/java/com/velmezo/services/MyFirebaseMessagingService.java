/*
 * Posts a system notification for each Firebase Cloud Messaging message that carries a
 * notification payload, and ignores data-only messages. The notification uses the message title
 * and body, the default notification sound and a tap action that opens MainActivity. On Android
 * 8.0 and later the channel is registered before the notification is posted.
 */
package com.velmezo.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.velmezo.MainActivity;
import com.velmezo.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification() returns null for data-only messages, and showNotification reads it
        // without checking again, so this test must stay in front of that call.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage);
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        // notify() with the same ID replaces the notification already shown, so only the latest
        // message stays visible.
        int notificationId = 2018041206;
        String channelId = "ATHANMULIM18";
        String channelDescription = "ATHANMULIM CHANNEL";

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2002 , intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelDescription, importance);
            mChannel.enableVibration(true);
            // The channel must exist before notify() runs, because on Android 8.0 and later a
            // notification posted to an unknown channel is not shown.
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}

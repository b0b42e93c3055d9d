/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * notification on its own channel, which opens StartActivity when tapped. Messages without that
 * payload produce nothing, and a new registration token is not stored or sent.
 */
package com.velmezo.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velmezo.R;
import com.velmezo.ui.StartActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() != null) {
            showFirebaseNotification(remoteMessage);
        }

    }

    private void showFirebaseNotification(RemoteMessage remoteMessage) {
        Intent notificationIntent = new Intent(this, StartActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent fire once; request code 2002 keeps it apart from the
        // athan intents.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 2002, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_firebase_id))
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(Objects.requireNonNull(remoteMessage.getNotification()).getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) Objects.requireNonNull(this.getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel settings decide the sound; a channel created without
            // setSound uses the default notification sound at default importance.
            mNotificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.notification_channel_firebase_id),
                    getString(R.string.notification_channel_firebase_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // This is the same notification id AthanService uses, so a pushed message replaces a shown
        // athan notification and the other way round.
        mNotificationManager.notify(getResources().getInteger(R.integer.notification_id), mBuilder.build());
    }

}

package com.velmezo.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.velmezo.R;
import com.velmezo.ui.StartActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void r(String s) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.u() != null) {
            showFirebaseNotification(remoteMessage);
        }

    }

    private void showFirebaseNotification(RemoteMessage remoteMessage) {
        Intent notificationIntent = new Intent(this, StartActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 2002, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_firebase_id))
                .v(R.drawable.icon_notification)
                .l(Objects.requireNonNull(remoteMessage.u()).c())
                .k(remoteMessage.u().a())
                .f(true)
                .setSound(defaultSound)
                .j(intent);
        NotificationManager mNotificationManager = (NotificationManager) Objects.requireNonNull(this.getSystemService(Context.NOTIFICATION_SERVICE));
        mNotificationManager.notify(getResources().getInteger(R.integer.notification_id), mBuilder.b());
    }

}

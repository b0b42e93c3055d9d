/*
 * Drives AthanService and MyFirebaseMessagingService under Robolectric and checks that each posts
 * one notification and, for the athan, plays a sound or vibrates as the preferences choose. setUp
 * makes every file-descriptor data source read as asset@ plus its start offset. It also records
 * each source the shadow media player is asked about, so a test can tell which asset played by its
 * offset. athanFor builds the service, passes the prayer index straight to onHandleIntent and
 * idles the main looper so posted work runs. tearDown stops any playback left from the test.
 */
package com.velmezo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.google.firebase.messaging.RemoteMessage;
import com.velmezo.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AthanServiceTest {

    private Context context;
    private AppPreferences prefs;
    /**
     * Each data source the media player asked about, in order; empty means no sound was started.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        // an asset is told by where it starts in the package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source reports a 1000 ms duration and a zero preparation delay, so preparing any
        // source succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private Notification onlyNotification() {
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted; a second one fails here instead of being
        // ignored.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private void athanFor(int index) {
        AthanService service = Robolectric.buildService(AthanService.class).create().get();
        // The index picks the prayer: in these tests 3 is asr and 5 is maghrib.
        service.onHandleIntent(new Intent().putExtra("TAG_EXTRA_PRAYER_INDEX", index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void athanModeNotifiesWithThePrayersNameAndPlaysItsChosenSound() throws Exception {
        // Setting 1 selects the sound mode (setting 2, below, selects vibration), and setAthanAsr
        // names the asset expected to play.
        prefs.setNotificationAsr(1);
        prefs.setAthanAsr("athan_short");
        athanFor(3);

        assertEquals("It is time for Asr", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
        // The expected source is built the way the transform builds it, from athan_short's start
        // offset, so a match means that asset played.
        long start = context.getAssets().openFd("athan_short").getStartOffset();
        assertEquals(1, played.size());
        assertEquals(DataSource.toDataSource("asset@" + start), played.get(0));
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @After
    public void tearDown() {
        // stopAthan is called on the class, not on an instance, so it reaches playback started by
        // any service instance.
        AthanService.stopAthan();
    }

    @Test
    public void vibrateModeVibratesWithoutSound() {
        prefs.setNotificationMaghrib(2);
        athanFor(5);

        assertEquals("It is time for Maghrib", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(played.isEmpty());
        // Vibration mode runs the vibrator for 3000 ms and starts no sound.
        assertEquals(3000, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void pushMessageWithTitleAndBodyIsNotified() {
        Bundle data = new Bundle();
        // RemoteMessage reads the notification's title and body from the gcm.n. keys, and gcm.n.e
        // set to 1 marks the message as carrying a notification.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Ramadan");
        data.putString("gcm.n.body", "The month starts tomorrow");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        Notification notification = onlyNotification();
        assertEquals("Ramadan", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The month starts tomorrow", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent must name a component, so a tap opens an explicit activity.
        assertFalse(shadowOf(notification.contentIntent).getSavedIntent().getComponent() == null);
    }
}

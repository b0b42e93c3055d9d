/*
 * Runs the about, policy, help and live screens under Robolectric against a local server started
 * by OldScreens.serve, whose returned base URL some tests use to build addresses. A listener on
 * the app's Volley RequestQueue counts finished requests, so a test can wait on a request that
 * changes nothing visible. The static PolicyActivity.policies list is cleared before each test so
 * rows loaded by one test do not show in the next, and the server is stopped after each test. The
 * policy tests cover the server's copy, Volley's cached copy when the server is down, and the
 * alerts shown when that copy is missing or broken.
 */
package com.velmezo;

import static com.velmezo.OldScreens.await;
import static com.velmezo.OldScreens.count;
import static com.velmezo.OldScreens.open;
import static com.velmezo.OldScreens.row;
import static com.velmezo.OldScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.velmezo.application.MainApplication;
import com.velmezo.config.AppConstants;
import com.velmezo.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;

/** About, privacy policy, help and live, on the local server's files. */
@RunWith(RobolectricTestRunner.class)
public class OldInfoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the Volley requests that have finished, whether they succeeded or failed; tests read
     * it through await.
     */
    private final AtomicInteger finished = new AtomicInteger();
    /**
     * The local server's base URL, set in setUp.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = OldScreens.serve();
        PolicyActivity.policies.clear();
        // The listener is added to the application's RequestQueue, so requests made by every
        // screen are counted.
        MainApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.incrementAndGet();
            }
        });
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    @Test
    public void aboutOffersTheUpdateWhenTheServerHasANewerVersion() {
        open(AboutActivity.class);
        // The dialog appears only after the info request returns, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm);
        // The expected text is built from the alert_update resource, so the check follows the
        // string resource rather than fixed wording.
        assertEquals(app.getString(R.string.alert_update, "Muslim Athan 1.5", app.getString(R.string.app_name)),
                message.getText().toString());
    }

    @Test
    public void aboutStaysQuietWhenTheServerHasTheSameVersion() {
        // This points the info request at a file whose version matches the app, so no update
        // should be offered.
        AppConstants.INFO_JSON_URL = base + "android/muslimAthan/json/old/info.json";
        open(AboutActivity.class);
        // With no dialog to wait for, the test waits for the single request to finish before
        // checking that no dialog was shown.
        await(() -> finished.get() == 1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyAndHelpListTheEntriesInTheAppLanguage() {
        // The language is stored before the screen opens, so the screen requests the Arabic list.
        new AppPreferences(app).setSelectedLanguage("ar");
        RecyclerView policy = open(PolicyActivity.class).findViewById(R.id.rvPolicy);
        await(() -> count(policy) == 3);
        assertEquals("الموقع", row(policy, 1, R.id.tvTitle));

        new AppPreferences(app).setSelectedLanguage("en");
        RecyclerView help = open(HelpActivity.class).findViewById(R.id.rvHelp);
        await(() -> count(help) == 3);
        assertEquals("Quran", row(help, 1, R.id.tvTitle));
    }

    @Test
    public void helpOpensAboutAndPolicyWhoseBackReturnsToIt() {
        HelpActivity help = open(HelpActivity.class);
        help.findViewById(R.id.btnAbout).performClick();
        assertEquals(AboutActivity.class.getName(), started(help));
        help = open(HelpActivity.class);
        help.findViewById(R.id.btnPolicy).performClick();
        assertEquals(PolicyActivity.class.getName(), started(help));

        PolicyActivity policy = open(PolicyActivity.class);
        // Back from the policy screen starts HelpActivity, even when the policy screen was opened
        // directly rather than from help.
        policy.onBackPressed();
        assertEquals(HelpActivity.class.getName(), started(policy));
    }

    @Test
    public void policyFallsBackToItsCachedCopyWithTheServerDown() {
        // The first open loads from the server and leaves a copy in Volley's cache.
        RecyclerView first = open(PolicyActivity.class).findViewById(R.id.rvPolicy);
        await(() -> count(first) == 3);
        // Clearing the static list stops the second screen from reusing rows held in memory, so it
        // has to try the network and then fall back to the cache.
        PolicyActivity.policies.clear();
        LocalServer.stop();

        RecyclerView second = open(PolicyActivity.class).findViewById(R.id.rvPolicy);
        await(() -> count(second) == 3);
        assertEquals("Data we keep", row(second, 0, R.id.tvTitle));
        // The use_old_db toast tells the user that the cached copy is being shown.
        assertEquals(app.getString(R.string.use_old_db), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyShowsItsAlertWithTheServerDownAndNoCopy() {
        LocalServer.stop();
        PolicyActivity policy = open(PolicyActivity.class);
        TextView alert = policy.findViewById(R.id.tvAlert);
        // With no server and no cached copy, error_after_get_old_db is shown and the list stays
        // empty.
        await(() -> alert.getText().toString().equals(app.getString(R.string.error_after_get_old_db)));
        assertEquals(0, count(policy.findViewById(R.id.rvPolicy)));
    }

    @Test
    public void policyShowsNoRowsWhenItsCachedCopyFailsPartway() {
        LocalServer.stop();
        Cache.Entry copy = new Cache.Entry();
        // In this cached copy the second entry has no content; the screen must show
        // error_in_use_old_db and zero rows rather than only the first entry.
        copy.data = "[{\"title\":\"Data we keep\",\"content\":\"Little\"},{\"title\":\"Cut\"}]".getBytes();
        // The entry is stored under PRIVACY_POLICY_EN_URL, so the screen's request for the English
        // policy finds it in the cache.
        MainApplication.getInstance().getRequestQueue().getCache().put(AppConstants.PRIVACY_POLICY_EN_URL, copy);
        PolicyActivity policy = open(PolicyActivity.class);
        TextView alert = policy.findViewById(R.id.tvAlert);
        await(() -> alert.getText().toString().equals(app.getString(R.string.error_in_use_old_db)));
        assertEquals(0, count(policy.findViewById(R.id.rvPolicy)));
    }

    @Test
    public void liveListsItsStreamsAndOpensTheChosenOne() {
        Uri stream = Uri.parse(base + "audio/quran/112.mp3");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "player";
        player.activityInfo.name = "Player";
        // Registering a handler for a VIEW intent on this stream lets the row's intent resolve
        // under Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, stream), player);

        LiveActivity live = open(LiveActivity.class);
        RecyclerView list = live.findViewById(R.id.rvLive);
        await(() -> count(list) == 2);
        assertEquals("Madinah", row(list, 1, R.id.tvTitle));
        // Clicking row 1 must open a VIEW intent whose data is the server's audio file.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(stream, opened.getData());
    }
}

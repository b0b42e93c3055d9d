package com.velmezo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.database.QuranDatabaseHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/** The screen tests' way in: StartActivity as SplashActivity leaves it (database copied), a tap on a home entry. */
public class Home extends ExternalResource {

    public StartActivity activity;

    @Override
    protected void before() {
        clearViewModelFactory();
        new QuranDatabaseHelper(RuntimeEnvironment.getApplication()).copyDatabaseIfNeeded();
    }

    @Override
    protected void after() {
        LocalServer.stop();
        clearViewModelFactory();
    }

    // the view models' factory keeps an earlier test's application in a static field
    private static void clearViewModelFactory() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Starts StartActivity and taps the home entry of the given title; returns the screen it opens. */
    public View open(int title) {
        start();
        return tap(title);
    }

    public void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    public View tap(int title) {
        RecyclerView grid = activity.findViewById(R.id.recyclerDirections);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            idle();
            View entry = grid.findViewHolderForAdapterPosition(i).itemView;
            if (text(entry, R.id.txtTitle).equals(activity.getString(title))) {
                entry.performClick();
                return screen();
            }
        }
        throw new AssertionError(activity.getString(title));
    }

    public Fragment fragment() {
        idle();
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public View screen() {
        return fragment().requireView();
    }

    public NavController nav() {
        return NavHostFragment.findNavController(fragment());
    }

    public void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of the id inside the given one (View.NO_ID: the given one). */
    public static void click(View view, int id) {
        (id == View.NO_ID ? view : view.findViewById(id)).performClick();
        idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

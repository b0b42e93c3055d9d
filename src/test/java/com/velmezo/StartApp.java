package com.velmezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app under Robolectric from its launcher, or the declared
 * activity named by -Dactivity with -Dextras=KEY=VALUE,..., clicks the views named by -Dclick=id,...
 * following the activities they open (the app's servers pointed at the local server), then prints the text the screen shows and writes target/screen.png.
 * Not a test: surefire runs it only when selected with -Dtest=StartApp.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's servers are the local stand-in on this machine
        server.LocalServer.pointAppAt(server.LocalServer.start(0));
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] kv = extra.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Activity activity = follow(intent);
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) continue;
            activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
            Intent next = waitForNextActivity(1000);
            if (next != null) activity = follow(next);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + png.getAbsolutePath());
    }

    /** Starts the intent's activity and each one it goes on to open; the launcher's may first copy the database. */
    private Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = waitForNextActivity(intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 10000 : 300);
        }
        return activity;
    }

    private Intent waitForNextActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

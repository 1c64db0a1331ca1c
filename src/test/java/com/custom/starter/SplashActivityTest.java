/*
 * Starts SplashActivity from the app's launcher intent and follows it to the next screen on the
 * path where fetching the config fails. Each launch checks that the splash shows the app name
 * once, finishes itself and starts GamesListActivity. The launches also check that first_run is
 * cleared and that install_time is written on the first launch and kept on a later one.
 */
package com.custom.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.custom.Screens;
import com.custom.gamelist.GamesListActivity;
import com.zenvidex.mame4droid.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private Intent launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, so the text lookup below sees
        // its views.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        splash.getWindow().getDecorView().findViewsWithText(shown, app.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the started intent once the poll sees it.
        Screens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void failedConfigFetchGoesOnToTheGamesListAndStoresTheInstallTimeOnce() throws Exception {
        Intent next = launch();

        assertEquals(GamesListActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs.getBoolean("first_run", true));
        long installTime = prefs.getLong("install_time", 0);
        assertTrue(installTime > 0);

        // A few milliseconds pass, so if the second launch wrote the current time again the stored
        // value would differ and the equality check would fail.
        Thread.sleep(5);
        launch();
        assertEquals(installTime, prefs.getLong("install_time", 0));
    }
}

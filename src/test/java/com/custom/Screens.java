/*
 * Robolectric helpers shared by the tests: one builds and creates the games screen without
 * starting it, the other pumps the main looper while polling a condition.
 */
package com.custom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.custom.gamelist.GamesListActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: open the games screen as Android would, and wait for background work. */
public final class Screens {

    private Screens() {}

    /**
     * Creates the games screen. Its onCreate stops at GamesListActivity.java:126, where
     * Utils.isUrl compiles a hidden (null) pattern; all it set up before that line stays.
     */
    public static GamesListActivity openGamesList() {
        ActivityController<GamesListActivity> controller = Robolectric.buildActivity(GamesListActivity.class);
        try {
            // Only a NullPointerException from create is swallowed; the activity is never started
            // or resumed, so work tied to onStart stays idle.
            controller.create();
        } catch (NullPointerException stoppedAtHiddenPattern) {
            // expected, see above
        }
        return controller.get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. Each round idles the main looper so posted
        // work runs, and a timeout returns quietly for the caller's assertion to catch.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

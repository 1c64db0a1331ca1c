/*
 * Each pass builds the activity named by the current intent and lets it run until it asks for
 * another activity or about five seconds pass. It then prints the visible texts of its window and
 * of shown dialogs, and moves on to the requested intent. The walk ends when no activity is
 * requested or after ten screens, so two screens that start each other cannot loop forever.
 */
package com.custom.starter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays Android's part only. Starts the manifest's launcher activity, runs the main
 * looper, starts each activity that the app asks for, and prints per screen what it shows.
 * Run with {@code mvn -B test -Dtest=StartApp}; left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < 10; screen++) {
            // Throws if the named class is missing or not an Activity, which ends the walk.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== screen: " + type.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // A crash during setup is printed rather than rethrown, so the screen's partial state
            // and any activity it already asked for are still reported.
            try {
                controller.setup();
            } catch (RuntimeException crash) {
                System.out.println("-- stopped:");
                crash.printStackTrace(System.out);
            }
            // Cleared so the inner loop runs; the previous intent has already been used to build
            // this screen.
            intent = null;
            // background work hands its results to the main looper
            for (int wait = 0; intent == null && wait < 50; wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(controller.get()).getNextStartedActivity();
            }
            System.out.println("-- shows:");
            printTexts(controller.get().getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                System.out.println("-- dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            System.out.println("-- finishing: " + controller.get().isFinishing());
        }
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE hides its whole subtree, and
     * empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Reacts to config flags kept in default SharedPreferences. The removed or promote flags show an
 * invitation whose button calls Utils.redirectTo with the stored app_to_promote, and
 * setupRateAndShare takes over the Back button.
 */
package com.custom.utilities;

import android.content.SharedPreferences;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public final class Promote {

    private Promote() {}

    /**
     * When the config says this app was removed, sends the user on to the app to promote.
     */
    public static void setupSafeMode(AppCompatActivity activity, Boolean isRunning) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // removed defaults to false, so nothing happens until a config sets it; isRunning is
        // unboxed only once removed is true.
        if (preferences.getBoolean("removed", false) && isRunning) {
            invite(activity, preferences.getString("app_to_promote", ""));
        }
    }

    /**
     * When the config promotes an app, invites the user to it.
     */
    public static void setupPromoteMode(AppCompatActivity activity, Boolean isRunning) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String appToPromote = preferences.getString("app_to_promote", "");
        // An empty app_to_promote, the default, shows nothing even with promote on.
        if (preferences.getBoolean("promote", false) && !appToPromote.isEmpty() && isRunning) {
            invite(activity, appToPromote);
        }
    }

    /**
     * On Back, asks for a rating or a share first; the screen finishes when neither is due.
     */
    public static void setupRateAndShare(AppCompatActivity activity) {
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The enabled callback consumes Back, so the default back handling never runs.
                // Utils.onExit returning true keeps the screen open, as while it shows the rating
                // or sharing dialog.
                if (!Utils.onExit(activity, false)) {
                    activity.finish();
                }
            }
        });
    }

    private static void invite(AppCompatActivity activity, String appToPromote) {
        // The dialog has only a positive button; closing it any other way leaves the user where
        // they were.
        new AlertDialog.Builder(activity)
                .setMessage("Try our new game!")
                .setPositiveButton("Get it", (dialog, id) -> Utils.redirectTo(activity, appToPromote))
                .create()
                .show();
    }
}

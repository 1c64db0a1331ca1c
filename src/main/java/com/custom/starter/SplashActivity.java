/*
 * Shows a splash layout, builds a package-specific config URL and asks FetchConfig for a Config,
 * then opens GamesListActivity and finishes whether the request succeeds or fails. onFetchSuccess
 * applies the Config and disposes the fetchConfig field, which is assigned before requestData is
 * called. startActivity stores an install time on the first launch, tracked by a first_run
 * preference.
 */
package com.custom.starter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.custom.gamelist.GamesListActivity;
import com.custom.model.Config;
import com.custom.service.config.FetchConfig;
import com.zenvidex.mame4droid.R;

public class SplashActivity extends AppCompatActivity {

    private FetchConfig fetchConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);


        Intent intent = getIntent();

        String platform = intent.getStringExtra("source");
        if (platform == null) {
            platform = "";
        }
        Bundle bundle = new Bundle();

        bundle.putString("source", platform);

        fetchConfig(this);
    }

    private void fetchConfig(Context context) {

        // Using the package name lets each build id fetch its own JSON file.
        String url = "https://cdn.example/public/config/"+ context.getPackageName() +".json";

        fetchConfig = new FetchConfig(url, new FetchConfig.FetchConfigAction() {
            @Override
            public void onSuccess(Config result) {
                onFetchSuccess(result, context);
            }

            @Override
            public void onFailed() {

            }
        });

        fetchConfig.requestData(new FetchConfig.FetchConfigAction() {
            @Override
            public void onSuccess(Config result) {
                onFetchSuccess(result, context);
                // Navigation follows applyConfig, so the game list opens after the config is
                // applied.
                startActivity(context);
            }

            @Override
            public void onFailed() {
                startActivity(context);
            }
        });

    }

    private void onFetchSuccess(Config result, Context context) {
        result.applyConfig(context);
        fetchConfig.safelyDispose();
    }

    /**
     * This overload takes a Context, so calls with an Intent still reach the framework's
     * startActivity.
     */
    private void startActivity(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as true, which marks the first launch.
        boolean isFirstRun = prefs.getBoolean("first_run", true);
        // The install time holds remote games back for an hour (Config.loadGameIfTimePassed).
        if (isFirstRun)
            prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();

        Intent intent = new Intent(this, GamesListActivity.class);

        // Set after the install-time check, so later launches keep the first recorded time.
        prefs.edit().putBoolean("first_run", false).apply();

        startActivity(intent);
        // close splash activity
        finish();

    }
}

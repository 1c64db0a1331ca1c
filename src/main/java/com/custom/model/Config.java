/*
 * Holds a remote configuration that Gson fills through the SerializedName fields, and applyConfig
 * copies it into the app's default SharedPreferences. Scalar fields are stored as they are and the
 * lists as JSON strings. The games value, together with what is already stored, then picks one of
 * three outcomes: store the remote list plus the games.json asset, turn the game flags off, or
 * park the list and load games once an hour has passed since install.
 */
package com.custom.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Config {

    public void applyConfig(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // One editor collects every write, so the reads of remoteGames and
        // force_games_via_referrer below still see earlier stored values, not the ones being
        // written here.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("admobInterstitial", this.admobInterstitial);
        editor.putBoolean("protectAdmob", this.protectAdmob);
        editor.putBoolean("promote", this.promote);
        editor.putBoolean("removed", this.removed);
        editor.putString("app_to_promote", this.app_to_promote);

        editor.putInt("version_online", this.version_online);

        Gson gson = new Gson();
        // storeApps is written even when absent; Gson turns a null list into the JSON text "null".
        editor.putString("storeApps", gson.toJson(this.storeApps));

        // promoteApps is written only when present, so a config without it leaves the earlier
        // stored value untouched.
        if (promoteApps != null)
            editor.putString("promoteApps", gson.toJson(this.promoteApps));

        String remoteGames = sharedPreferences.getString("remoteGames", EnigmaUtils.enigmatization(new byte[]{}));

        boolean forceGamesViaReferrer = sharedPreferences.getBoolean("force_games_via_referrer", false);

        // Games already stored, disabled, or forced via referrer: keep the remote list and the bundled local games
        if (games == 0 || !remoteGames.isEmpty() || forceGamesViaReferrer) {
            // This apply commits the whole batch so far; the apply at the end then has nothing new
            // from this branch.
            editor.putString("remoteGames", gson.toJson(this.remoteGames));
            String jsonLocal = Utils.loadJSONFromAsset(context, "games.json");
            Log.e(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}) + jsonLocal);
            editor.putString("local_remote_games", jsonLocal).apply();
        } else {
            // Reached only when nothing is stored and nothing is forced; clearing
            // should_load_games makes a later loadGameIfTimePassed skip loading.
            if (games == 1) {
                editor.putBoolean("should_load_games", false);
                editor.putBoolean("local_games", false);
            } else {
                // Any other value, such as the default 2, stores the list under unUsedRemoteGames,
                // so remoteGames stays empty and later calls land here again.
                editor.putString("unUsedRemoteGames", gson.toJson(this.remoteGames));
                loadGameIfTimePassed(sharedPreferences, context);
            }
        }
        editor.apply();
    }

    /**
     * If install_time is missing, it defaults to now, so elapsed is near 0 and nothing loads.
     * Example: install 90 minutes ago gives 5,400,000 ms, above 3,600,000, so loadGames runs
     * unless should_load_games is stored false.
     */
    private void loadGameIfTimePassed(SharedPreferences sharedPreferences, Context context) {
        long installTime = sharedPreferences.getLong("install_time", System.currentTimeMillis());
        long elapsedTime = System.currentTimeMillis() - installTime;

        Log.e(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}) + elapsedTime);
        if (elapsedTime > TimeUnit.HOURS.toMillis(1) && sharedPreferences.getBoolean("should_load_games", true)) {
            Utils.loadGames(context);
        }

    }

    /**
     * Gson builds this class through its implicit no-argument constructor, so these initial values
     * remain for keys missing from the JSON.
     */
    @SerializedName("admobInterstitial")
    private String admobInterstitial = "NO_LOCAL_VALUE_SHOULD_BE_SET";
    @SerializedName("promote")
    private boolean promote = false;
    @SerializedName("removed")
    private boolean removed = false;
    @SerializedName("app_to_promote")
    private String app_to_promote = EnigmaUtils.enigmatization(new byte[]{});
    @SerializedName("version_online")
    private int version_online = 0;
    /**
     * Chooses the branch in applyConfig: 0 keeps the remote list, 1 turns games off, anything else
     * defers loading.
     */
    @SerializedName("games")
    private int games = 2;

    @SerializedName("protectAdmob")
    private boolean protectAdmob = true;

    @SerializedName("storeApps")
    private List<StoreApp> storeApps = null;
    @SerializedName("promoteApps")
    private List<App> promoteApps = null;
    @SerializedName("remoteGames")
    private List<RemoteGame> remoteGames = null;
}

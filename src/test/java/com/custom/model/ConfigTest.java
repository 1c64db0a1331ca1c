/*
 * Tests how Config.applyConfig turns parsed config JSON into default SharedPreferences, for the
 * game modes 0, 1 and 2 chosen by the games key. GAMES is a reusable remoteGames fragment with one
 * game, and apply parses a JSON string with Gson before applying it.
 */
package com.custom.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.custom.data.RemoteGames;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static final String GAMES = "\"remoteGames\":[{\"name\":\"Remote Game\",\"image\":\"\",\"game_link\":\"https://127.0.0.1/r.zip\"}]";

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private void apply(String json) {
        new Gson().fromJson(json, Config.class).applyConfig(app);
    }

    @Test
    public void modeZeroStoresTheConfigAndKeepsTheRemoteGames() {
        // Mode 0 stores each config field under its own key, with the app lists kept as JSON
        // strings.
        apply("{\"games\":0,\"admobInterstitial\":\"unit-1\",\"protectAdmob\":false,\"promote\":true,\"removed\":true,"
                + "\"app_to_promote\":\"com.other.game\",\"storeApps\":[{\"name\":\"Store Game\",\"image\":\"\",\"pkg\":\"com.store.game\"}],"
                + "\"promoteApps\":[{\"name\":\"Promoted\",\"image\":\"\",\"link\":\"https://127.0.0.1/p\"}]," + GAMES + "}");

        assertEquals("unit-1", prefs.getString("admobInterstitial", null));
        assertFalse(prefs.getBoolean("protectAdmob", true));
        assertTrue(prefs.getBoolean("promote", false));
        assertTrue(prefs.getBoolean("removed", false));
        assertEquals("com.other.game", prefs.getString("app_to_promote", null));
        assertTrue(prefs.getString("storeApps", "").contains("com.store.game"));
        assertTrue(prefs.getString("promoteApps", "").contains("Promoted"));
        // remoteGames is stored as JSON that RemoteGames.get reads back into entries.
        assertEquals("Remote Game", RemoteGames.get(prefs.getString("remoteGames", null)).get(0).getName());
        // no games.json asset ships, so no bundled list is stored
        assertNull(prefs.getString("local_remote_games", null));
    }

    // A fresh install stops modes 1 and 2 at Config.java:43: the stored "remoteGames" defaults to
    // a hidden string (null). The tests store the empty list that default stands for.

    @Test
    public void modeOneTurnsGameLoadingOff() {
        prefs.edit().putString("remoteGames", "").apply();
        // Mode 1 switches off should_load_games and local_games and leaves the stored remoteGames
        // as it was, ignoring the games in the config.
        apply("{\"games\":1," + GAMES + "}");

        assertFalse(prefs.getBoolean("should_load_games", true));
        assertFalse(prefs.getBoolean("local_games", true));
        assertEquals("", prefs.getString("remoteGames", null));
    }

    @Test
    public void modeTwoHoldsRemoteGamesBackUntilAnHourAfterInstall() {
        prefs.edit().putString("remoteGames", "").putLong("install_time", System.currentTimeMillis()).apply();
        // An install time of now keeps the config's games out of remoteGames.
        apply("{\"games\":2," + GAMES + "}");
        assertEquals("", prefs.getString("remoteGames", null));

        // Two hours after install the games are stored; the check after the catch shows they are
        // written even when applyConfig throws.
        prefs.edit().putLong("install_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)).apply();
        try {
            apply("{\"games\":2," + GAMES + "}");
        } catch (NullPointerException stoppedAtHiddenChannelId) {
            // Utils.showNotification stops at Utils.java:472: the channel id is a hidden string (null)
        }
        assertEquals("Remote Game", RemoteGames.get(prefs.getString("remoteGames", null)).get(0).getName());
    }
}

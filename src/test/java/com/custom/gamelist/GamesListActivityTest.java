/*
 * Robolectric tests of the games screen, driven through stored preferences. Each test writes
 * storeApps and remoteGames JSON, opens the screen with Screens.openGamesList and reads the shown
 * games back from the GameAdapter on the catlist RecyclerView. They cover merging store and remote
 * games, search, copying a picked file, tapping, long-press delete and the interstitial helpers.
 */
package com.custom.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.Screens;
import com.custom.ads.AdmobUtils;
import com.custom.model.DataModel;
import com.custom.utilities.Utils;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvidex.mame4droid.MAME4droid;
import com.zenvidex.mame4droid.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesListActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Name and link are pasted in without escaping, so they must not contain quotes or
     * backslashes; the image is always empty.
     */
    private static String game(String name, String link) {
        return "{\"name\":\"" + name + "\",\"image\":\"\",\"game_link\":\"" + link + "\"}";
    }

    private GamesListActivity openWith(String remoteGames) {
        // apply updates the in-memory preferences at once, so the screen opened next sees both
        // lists; the second store entry names this app's own package.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("storeApps", "[{\"name\":\"Store Game\",\"image\":\"\",\"pkg\":\"com.store.game\"},"
                        + "{\"name\":\"Installed\",\"image\":\"\",\"pkg\":\"" + app.getPackageName() + "\"}]")
                .putString("remoteGames", remoteGames)
                .apply();
        return Screens.openGamesList();
    }

    private static List<String> names(GamesListActivity activity) {
        List<String> names = new ArrayList<>();
        for (DataModel game : adapter(activity).getDatalist()) names.add(game.getName());
        return names;
    }

    private static GameAdapter adapter(GamesListActivity activity) {
        return (GameAdapter) ((RecyclerView) activity.findViewById(R.id.catlist)).getAdapter();
    }

    @Test
    public void listsStoreAndRemoteGamesOnceEachWithThePadPlaceholder() throws Exception {
        // Opened before anything is stored, this screen has no games and shows the empty view.
        GamesListActivity empty = Screens.openGamesList();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list).getVisibility());

        GamesListActivity activity = openWith("[" + game("Store Game", "https://127.0.0.1/dup.zip") + ","
                + game("Remote Game", "https://127.0.0.1/remote.zip") + "]");
        // The entry for this app's own package is expected to be absent. The remote Store Game
        // folds into the store one because DataModel compares names only, and store games come
        // first.
        assertEquals(List.of("Store Game", "Remote Game"), names(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_list).getVisibility());

        // the screen never starts (see Screens), so its Glide requests stay paused: bind with the app's context
        GameAdapter standalone = new GameAdapter(app, adapter(activity).getDatalist(), R.layout.card, new TextView(app), null);
        GameAdapter.ViewHolder card = standalone.onCreateViewHolder(new FrameLayout(app), 0);
        // Glide waits for a laid-out view size before loading, so the card is measured at 400 px
        // wide and laid out first.
        card.itemView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        card.itemView.layout(0, 0, 400, card.itemView.getMeasuredHeight());
        // Position 1 is the Remote Game card; the test passes once any drawable is set on its
        // image view.
        standalone.onBindViewHolder(card, 1);
        ImageView picture = card.itemView.findViewById(R.id.image);
        Screens.waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void searchKeepsMatchingNamesAndClearingBringsAllBack() throws Exception {
        GamesListActivity activity = openWith("[" + game("Metal Slug", "https://127.0.0.1/m.zip") + ","
                + game("Street Fighter", "https://127.0.0.1/s.zip") + "]");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The screen is never started, so its options menu is not built on its own and is created
        // by hand on the toolbar's menu.
        activity.onCreateOptionsMenu(toolbar.getMenu());
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // A false submit flag still fires the query-text listener, and the mixed-case query is
        // meant to match regardless of case.
        search.setQuery("sTReet", false);
        Screens.waitFor(() -> names(activity).size() == 2);
        assertEquals(List.of("Street Fighter"), names(activity));

        search.setQuery("", false);
        Screens.waitFor(() -> names(activity).size() == 3);
        // Clearing the query restores the full list in its original order, store game first.
        assertEquals(List.of("Store Game", "Metal Slug", "Street Fighter"), names(activity));
    }

    @Test
    public void pickedRomIsCopiedIntoTheFilesFolder() throws Exception {
        // The + button stops at GamesListActivity.java:92 (its toast text is hidden) and
        // onActivityResult at GamesListActivity.java:256 (the path separator is hidden).
        File copy = new File(app.getFilesDir(), "picked.zip");
        // copyFile returns an Observable of a success flag; blockingFirst waits for the copy,
        // after which the file holds the three bytes.
        assertTrue(Utils.copyFile(new ByteArrayInputStream(new byte[]{1, 2, 3}), copy.getPath()).blockingFirst());
        assertEquals(3, copy.length());
    }

    @Test
    public void tappingAGameOpensItsStorePageOrRunsIt() throws Exception {
        GamesListActivity activity = Screens.openGamesList();
        String store = "https://play.google.com/store/apps/details?id=com.store.game";
        // A store-page link starts an activity viewing that URL rather than the emulator.
        activity.onItemClick(new DataModel("Store Game", "", store));
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());

        File rom = new File(app.getCacheDir(), "rom.zip");
        Files.write(rom.toPath(), new byte[]{1});
        // A path to an existing file starts MAME4droid, with the path somewhere in its extras.
        activity.onItemClick(new DataModel("Rom", "", rom.getPath()));
        Intent emulator = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAME4droid.class.getName(), emulator.getComponent().getClassName());
        assertTrue(emulator.getExtras().toString().contains(rom.getPath()));
    }

    @Test
    public void longPressDeleteRemovesTheFileAndItsEntry() throws Exception {
        File rom = new File(app.getCacheDir(), "old.zip");
        Files.write(rom.toPath(), new byte[]{1});
        GamesListActivity activity = openWith("[" + game("Old Game", rom.getPath()) + "]");

        // Entry 1 is Old Game, behind the store game at 0; the long press opens a confirmation
        // dialog whose positive button deletes.
        activity.onLongItemClick(adapter(activity).getDatalist().get(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test polls until both the file and the entry are gone rather than asserting at once.
        Screens.waitFor(() -> !rom.exists() && names(activity).size() == 1);

        assertFalse(rom.exists());
        assertEquals(List.of("Store Game"), names(activity));
    }

    @Test
    public void adsAreMadeForUnprotectedConfigsAndNeverHoldTheGameBack() {
        GamesListActivity activity = Screens.openGamesList();
        // The flag is written after opening, and initInterstitial reads it on each call, so it
        // skips the authorization check.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("protectAdmob", false).apply();
        InterstitialAd ad = AdmobUtils.initInterstitial("unit-1", activity);
        assertNotNull(ad);

        boolean[] done = new boolean[1];
        // done must be set before the next line, which showInterstitialAd does only on its skip
        // path, so the fresh ad is expected not to have loaded.
        AdmobUtils.showInterstitialAd(ad, true, activity, () -> done[0] = true);
        assertTrue(done[0]);
    }
}

/*
 * Robolectric tests for the menu, the promotion dialogs and the Back handling of the games screen.
 * They are driven by flags in default SharedPreferences and checked through the dialogs
 * Robolectric records as shown. Counts from dialogs accumulate over a whole test, across every
 * screen it opens.
 */
package com.custom.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.Screens;
import com.custom.model.App;
import com.custom.utilities.Promote;
import com.custom.utilities.Utils;
import com.zenvidex.mame4droid.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuAndPromoteTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    // Both outcomes of the rating stop at hidden strings: the store intent's class at Utils.java:325
    // (caught in Utils.rate), the thank-you toast's text at Utils.java:121.
    @Test
    public void rateMenuItemOpensTheRatingDialog() {
        GamesListActivity activity = Screens.openGamesList();
        // A RoboMenuItem carrying just the rate id is enough to drive onOptionsItemSelected
        // without a built menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertNotNull(latest().findViewById(R.id.dialog_ratingbar));
        // The dialog is recognized by its rating bar and by the Rating string as its message.
        assertEquals(app.getString(R.string.Rating), ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
    }

    // The menu item itself stays hidden: GamesListActivity.addSimilarAppsPromotions runs after the
    // stop at GamesListActivity.java:126. A link that is not a store page stops at Utils.java:507.
    @Test
    public void moreGamesListsThePromotedAppsAndOpensAStoreLink() {
        String store = "https://play.google.com/store/apps/details?id=com.other.game";
        // promoteApps holds App JSON with name, image and link keys, which Utils.getAppsList reads
        // back.
        prefs.edit().putString("promoteApps", "[{\"name\":\"Other Game\",\"image\":\"\",\"link\":\"" + store + "\"}]").apply();
        GamesListActivity activity = Screens.openGamesList();
        List<App> apps = Utils.getAppsList(activity);
        Utils.moreGames(activity, apps);
        // Idling lets the dialog's RecyclerView lay out its rows so the first child exists.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = latest().findViewById(R.id.catlist);
        assertEquals("Other Game", ((TextView) list.getChildAt(0).findViewById(R.id.textName)).getText().toString());
        list.getChildAt(0).performClick();
        // Tapping the row starts an intent whose data is the store link.
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // The invitation's button calls Utils.redirectTo, which stops at Utils.java:309 (hidden pattern).
    @Test
    public void safeModeInvitesToThePromotedAppWhileTheScreenRuns() {
        prefs.edit().putBoolean("removed", true).putString("app_to_promote", "com.other.game").apply();
        GamesListActivity activity = Screens.openGamesList();
        // With removed set, opening the screen alone shows the invitation.
        assertEquals(1, dialogs());

        // A screen that is not running gets no second invitation, so the count stays at one.
        Promote.setupSafeMode(activity, false);
        assertEquals(1, dialogs());
    }

    @Test
    public void promoteModeInvitesOnlyWhenAnAppIsNamed() {
        prefs.edit().putBoolean("promote", true).apply();
        Screens.openGamesList();
        // promote alone shows nothing while app_to_promote is still empty.
        assertEquals(0, dialogs());

        prefs.edit().putString("app_to_promote", "com.other.game").apply();
        Screens.openGamesList();
        // The second screen adds the only invitation, so the test's total reaches one.
        assertEquals(1, dialogs());
    }

    @Test
    public void backAsksForARatingThenASharingAndFinishesWhenNeitherIsDue() {
        GamesListActivity activity = Screens.openGamesList();
        // With no Rate flag stored, Back first shows the rating dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(latest().findViewById(R.id.dialog_ratingbar));

        prefs.edit().putBoolean("Rate", false).apply();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Once Rate is false, Back shows a second dialog without a rating bar, the sharing prompt.
        assertEquals(2, dialogs());
        assertEquals(null, latest().findViewById(R.id.dialog_ratingbar));

        prefs.edit().putBoolean("Share", false).apply();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, dialogs());
        // With Share false too, Back adds no dialog and finishes the screen.
        assertTrue(activity.isFinishing());
    }
}

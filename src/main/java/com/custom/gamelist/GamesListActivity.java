/*
 * Shows a two-column grid of games merged from local, Play Store and remote sources, and starts
 * the MAME4droid activity with the path of a chosen game file. Tapping a card does one of three
 * things: it opens a Play Store link, downloads a URL into the app's files directory with a
 * progress dialog and then runs it, or runs an existing local file. A long press deletes the file
 * off the main thread and removes the card. The floating button lets the user pick a document,
 * copies it into the files directory and opens it. The adapter, the dialog and progress view pair,
 * the isRunning flag and two Disposables are shared across these paths.
 */
package com.custom.gamelist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.ads.AdmobUtils;
import com.custom.data.LocalGames;
import com.custom.data.PlayStoreGames;
import com.custom.data.RemoteGames;
import com.custom.model.App;
import com.custom.model.DataModel;
import com.custom.service.fileDownload.DataManager;
import com.custom.service.fileDownload.HDialogBuilder;
import com.custom.service.fileDownload.fileload.FileApi;
import com.custom.service.fileDownload.fileload.FileCallback;
import com.custom.utilities.Promote;
import com.custom.utilities.Utils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvidex.mame4droid.MAME4droid;
import com.zenvidex.mame4droid.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GamesListActivity extends AppCompatActivity implements GameAdapter.ItemListener {
    /**
     * Request code sent with the picker intent; onActivityResult checks it to recognise the
     * picker's result.
     */
    private static final int LOAD_GAME = 0;

    private GameAdapter adapter;
    private InterstitialAd admobInterstitial;

    /**
     * Set to true in onResume and false in onPause; runEmulator hands it to
     * AdmobUtils.showInterstitialAd.
     */
    private Boolean isRunning = true;
    /**
     * Filled by addSimilarAppsPromotions; onCreateOptionsMenu shows the moreGames item only when
     * this list is non-null and non-empty.
     */
    private List<App> appsToPromoteList;
    /**
     * Kept so a new copy can dispose the previous one and onDestroy can drop a pending result.
     */
    private Disposable copyFileDisposable;
    private Disposable removeFileDisposable;
    /**
     * Created together with txtProgress by showLoadingDialog. updateProgress writes into
     * txtProgress, so showLoadingDialog must run before any download reports progress.
     */
    private HDialogBuilder hDialogBuilder;
    private TextView txtProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        final FloatingActionButton fab = findViewById(R.id.fab);

        // The picker's result comes back through onActivityResult under LOAD_GAME.
        fab.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(EnigmaUtils.enigmatization(new byte[]{}));

            try {
                Toast.makeText(this, EnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_LONG).show();
                startActivityForResult(intent, LOAD_GAME);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, EnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_SHORT).show();
            }
        });

        setSupportActionBar(toolbar);

        // Builds the adapter first, because the success callback of downloadRemoteGame calls
        // refreshGameList, which uses the adapter.
        initGameList();

        Promote.setupSafeMode(this, isRunning);

        Promote.setupPromoteMode(this, isRunning);

        Promote.setupRateAndShare(this);

        downloadRemoteGame(this);

        addSimilarAppsPromotions();

    }

    private void addSimilarAppsPromotions() {
        // If the list is non-empty, invalidateOptionsMenu makes onCreateOptionsMenu run again so
        // the moreGames item can become visible.
        appsToPromoteList = Utils.getAppsList(this);
        if (!appsToPromoteList.isEmpty())
            invalidateOptionsMenu();
    }

    /**
     * Downloads the URL stored under "remote_game_to_download" once, tracked by the
     * "remote_game_already_downloaded" flag.
     */
    private void downloadRemoteGame(final Context context) {
        // download remote game
        String remoteGameToDownload = PreferenceManager.getDefaultSharedPreferences(this).getString("remote_game_to_download", EnigmaUtils.enigmatization(new byte[]{}));
        boolean remoteGameAlreadyDownloaded = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remote_game_already_downloaded", false);

        Log.e(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}) + Utils.isUrl(remoteGameToDownload));

        // Proceeds only for a non-null, non-empty value that Utils.isUrl accepts, and only while
        // the flag is still false.
        if (remoteGameToDownload != null && !remoteGameToDownload.isEmpty() && Utils.isUrl(remoteGameToDownload) && !remoteGameAlreadyDownloaded) {
            Log.e(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}));
            final String pathToSave = context.getFilesDir() + EnigmaUtils.enigmatization(new byte[]{});
            final String name = Utils.getDisplayName(remoteGameToDownload);
            final String fullFileName = name + EnigmaUtils.enigmatization(new byte[]{});

            showLoadingDialog();

            // The flag is set before the request starts, so a relaunch during the download does
            // not start a second one. onFailure resets it to false so a later launch retries.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("remote_game_already_downloaded", true).apply();
            FileApi.getInstance(remoteGameToDownload).downloadFile(remoteGameToDownload, new FileCallback(pathToSave, fullFileName) {
                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);

                    // Re-reads every source so the grid reflects what is now stored.
                    refreshGameList();

                    if (hDialogBuilder != null && hDialogBuilder.isShowing())
                        hDialogBuilder.dismiss();

                    Toast.makeText(context, R.string.downloadSuccess, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void progress(long progress, long max) {
                    updateProgress(progress, max);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    if (hDialogBuilder != null && hDialogBuilder.isShowing())
                        hDialogBuilder.dismiss();

                    Toast.makeText(context, R.string.downloadFailed, Toast.LENGTH_SHORT).show();
                    call.cancel();
                    // Uses the callback's context rather than this, matching the toast above.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("remote_game_already_downloaded", false).apply();
                }
            });
        } else {
            Log.e(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops a late copy or delete result from dismissing dialogs or starting
        // activities on a destroyed activity.
        if (copyFileDisposable != null) copyFileDisposable.dispose();
        if (removeFileDisposable != null) removeFileDisposable.dispose();
    }

    private void initGameList() {
        RecyclerView recyclerView = findViewById(R.id.catlist);
        TextView emptyList = findViewById(R.id.empty_list);
        int spanCount = 2;
        // Two cards per row. The empty_list view is handed to the adapter together with the data.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        List<DataModel> datalist = getGames();

        adapter = new GameAdapter(this, datalist, R.layout.card, emptyList, this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Merge order is local games, then Play Store games, then the "remoteGames" preference JSON,
     * then the "local_remote_games" preference JSON. Before each append, entries already present
     * are removed from the incoming list, so the earlier source wins. For example, a game in both
     * the local list and remoteGames keeps its local entry, and the remote copy is dropped.
     */
    private List<DataModel> getGames() {
        final List<DataModel> gamesList = LocalGames.get(this);
        final List<DataModel> playStoreGames = PlayStoreGames.get(this);

        removeDuplicates(gamesList, playStoreGames);

        gamesList.addAll(playStoreGames);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        final String remoteGamesJson = sharedPreferences.getString("remoteGames", EnigmaUtils.enigmatization(new byte[]{}));

        Log.e(EnigmaUtils.enigmatization(new byte[]{}), remoteGamesJson);

        final List<DataModel> remoteGames = RemoteGames.get(remoteGamesJson);

        removeDuplicates(gamesList, remoteGames);

        gamesList.addAll(remoteGames);

        //adding locally stored remote games
        final String remoteOldGamesJson = sharedPreferences.getString("local_remote_games", EnigmaUtils.enigmatization(new byte[]{}));

        Log.e(EnigmaUtils.enigmatization(new byte[]{}), remoteOldGamesJson);
        final List<DataModel> remoteOldGames = RemoteGames.get(remoteOldGamesJson);

        removeDuplicates(gamesList, remoteOldGames);

        gamesList.addAll(remoteOldGames);
        return gamesList;
    }

     /**
      * Mutates listToRemove in place and leaves list untouched. Removal goes through the Iterator,
      * so deleting during traversal does not throw ConcurrentModificationException. contains
      * relies on DataModel.equals and scans list once per element. Repeats inside listToRemove
      * itself stay unless they also appear in list.
      */
     private void removeDuplicates(final List<DataModel> list, final List<DataModel> listToRemove){
        for (Iterator<DataModel> iterator = listToRemove.iterator(); iterator.hasNext();) {
            if (list.contains(iterator.next()))
                iterator.remove();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The interstitial is created again on every start because onStop calls
        // AdmobUtils.destroy.
        setupAdmob();
    }

    private void setupAdmob() {
        // If the preference is absent, the literal "NO_LOCAL_VALUE_SHOULD_BE_SET" is passed
        // through as the ad id.
        admobInterstitial = AdmobUtils.initInterstitial(PreferenceManager.getDefaultSharedPreferences(this).getString("admobInterstitial", "NO_LOCAL_VALUE_SHOULD_BE_SET"), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A null result, for example after the picker is cancelled, ends handling here.
        if (resultData == null) {
            return;
        }
        if (requestCode == LOAD_GAME) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri contentUri = resultData.getData();
                try {
                    // Target is the files directory joined with the picked document's file name
                    // from getFileName.
                    final String outPath = getFilesDir().getAbsolutePath() + EnigmaUtils.enigmatization(new byte[]{}) + getFileName(contentUri);
                    // The copy proceeds only when the canonical target stays under the files
                    // directory. A name such as "../x" resolves outside it and is rejected here.
                    if (!isInsideFilesDir(outPath)) {
                        return;
                    }
                    // openInputStream can throw FileNotFoundException, which is caught below
                    // before any dialog is shown.
                    final InputStream fis = getContentResolver().openInputStream(contentUri);

                    final ProgressDialog progressDialog = ProgressDialog.show(this, EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}), true);

                    // Disposing the earlier subscription means only the latest copy can launch the
                    // emulator.
                    if (copyFileDisposable != null)
                        copyFileDisposable.dispose();
                    // The copy runs on the computation scheduler and its result is delivered on
                    // the main thread. The emulator starts only when the copy reports true.
                    copyFileDisposable = Utils.copyFile(fis, outPath).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (aBoolean) {
                            final Intent emulatorIntent = new Intent(GamesListActivity.this, MAME4droid.class);
                            emulatorIntent.putExtra(EnigmaUtils.enigmatization(new byte[]{}), outPath);
                            startActivity(emulatorIntent);
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void refreshGameList() {
        List<DataModel> datalist = getGames();
        // Replaces the adapter's whole list; notifyDataSetChanged is used because positions can
        // shift anywhere after the merge.
        adapter.setDatalist(datalist);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses the progress dialog when the activity leaves the screen. The transfer itself
        // is not cancelled here.
        if (hDialogBuilder != null && hDialogBuilder.isShowing())
            hDialogBuilder.dismiss();

        AdmobUtils.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.game_list_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Every text change re-filters the adapter. Returning false from submit leaves the default
        // SearchView handling in place.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        // The null check covers the menu being built before appsToPromoteList is assigned.
        final boolean shouldBeVisible = appsToPromoteList != null && !appsToPromoteList.isEmpty();
        menu.findItem(R.id.moreGames).setVisible(shouldBeVisible);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate:
                //will open rate dialog
                Utils.rateDialog(this);
                break;
            case R.id.moreGames:
                //open similar apps list dialog
                Utils.moreGames(this, appsToPromoteList);
                break;
        }

        // Returns true for every item, including ids the switch does not handle.
        return true;
    }

    @Override
    public void onItemClick(final DataModel dataModel) {
        // The branch order matters: a Play Store link is also a valid URL, so the prefix test must
        // come before URLUtil.isValidUrl. Anything that is neither is treated as a file path.
        final String gameURLLink = dataModel.getGame_link();

        if (gameURLLink.startsWith("https://play.google.com/store/apps/details?id=")) {
            //Open app into Google Play Store
            Utils.goToUrl(this, gameURLLink);
        } else if (URLUtil.isValidUrl(gameURLLink)) {
            //download the game and then run it
            startDownload(dataModel, this);
        } else {
            if (doFileExists(gameURLLink)) {
                //just run emulator
                final File fileGame = new File(gameURLLink);
                // This second exists check only logs; doFileExists has already decided the branch.
                if (fileGame.exists())
                    Log.e(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}));

                runEmulator(fileGame);
            } else {
                Toast.makeText(getApplicationContext(), EnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLongItemClick(DataModel dataModel) {
        // Asks for confirmation first; the delete itself runs on the computation scheduler.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setNegativeButton(EnigmaUtils.enigmatization(new byte[]{}), (dialogInterface, i) -> dialogInterface.dismiss());
        alertDialog.setPositiveButton("Delete", (dialog, i) -> {
            final ProgressDialog progressDialog = ProgressDialog.show(this, EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}), true);

            final String gameURLLink = dataModel.getGame_link();

            if (removeFileDisposable != null)
                removeFileDisposable.dispose();
            removeFileDisposable = Utils.deleteFile(gameURLLink).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (aBoolean) {
                    // The position is looked up by equals when the delete completes, since the
                    // list may have been filtered or refreshed meanwhile. A result of -1 skips the
                    // removal.
                    final List<DataModel> dataModels = adapter.getDatalist();
                    final int pos = dataModels.indexOf(dataModel);
                    if (pos >= 0) {
                        dataModels.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    }
                }
            });
        });

        alertDialog.setMessage(EnigmaUtils.enigmatization(new byte[]{}));
        alertDialog.create().show();
    }

    private boolean doFileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Saves the download in the files directory under a name built from the link's display name.
     * On success it runs the game, points the model at the saved path, fetches the cover image
     * next to it and records the game's real name.
     */
    private void startDownload(final DataModel dataModel, final Context context) {
        final String gameURLLink = dataModel.getGame_link();
        final String pathToSave = context.getFilesDir() + EnigmaUtils.enigmatization(new byte[]{});
        final String name = Utils.getDisplayName(dataModel.getGame_link());
        final String fullFileName = name + EnigmaUtils.enigmatization(new byte[]{});

        showLoadingDialog();
        FileApi.getInstance(gameURLLink).downloadFile(gameURLLink, new FileCallback(pathToSave, fullFileName) {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);

                if (hDialogBuilder != null && hDialogBuilder.isShowing())
                    hDialogBuilder.dismiss();

                Toast.makeText(context, R.string.downloadSuccess, Toast.LENGTH_SHORT).show();

                // runEmulator is called before the model's link is rewritten; the launch uses the
                // File the callback received.
                runEmulator(file);

                dataModel.setGame_link(pathToSave + fullFileName);
                //Download image too
                downloadImage(dataModel.getImage(), pathToSave, fullFileName.replace(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{})));

                //Store the real name of the game in a file next to the download
                createFileContainingGameName(context, dataModel.getName(), name);
            }

            @Override
            public void progress(long progress, long max) {
                updateProgress(progress, max);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
                if (hDialogBuilder != null && hDialogBuilder.isShowing())
                    hDialogBuilder.dismiss();

                Toast.makeText(context, R.string.downloadFailed, Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "UnusedReturnValue"})
    private void createFileContainingGameName(Context context, String gameName, String name) {
        // A side file is written only when the model's name differs from the name taken from the
        // URL. A write failure is only printed.
        if (!name.equals(gameName)){
            try {
                final String gameNameFilePath = context.getFilesDir() + EnigmaUtils.enigmatization(new byte[]{}) + name + EnigmaUtils.enigmatization(new byte[]{});
                FileWriter myWriter = new FileWriter(gameNameFilePath);
                myWriter.write(gameName);
                myWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Progress is ignored and failure has no handling beyond the base class, so a missing image
     * does not affect the game download.
     */
    private void downloadImage(String urlImage, String pathToSave, String fileName) {
        FileApi.getInstance(urlImage).downloadFile(urlImage, new FileCallback(pathToSave, fileName) {
            @Override
            public void progress(long progress, long max) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * The emulator starts from the ad utility's completion callback, so the interstitial flow runs
     * before the game opens. The file's absolute path is passed as an intent extra.
     */
    private void runEmulator(File file) {
        AdmobUtils.showInterstitialAd(admobInterstitial, isRunning, this, () -> {
            Intent intent = new Intent(GamesListActivity.this, MAME4droid.class);
            Log.e(EnigmaUtils.enigmatization(new byte[]{}), file.getAbsolutePath());
            intent.putExtra(EnigmaUtils.enigmatization(new byte[]{}), file.getAbsolutePath());
            startActivity(intent);

        });
    }

    /**
     * Called from the download callbacks. Both byte counts are formatted by
     * DataManager.getFormatSize before being written into the dialog's text view.
     */
    private void updateProgress(long progress, long max) {
        final String actual = DataManager.getFormatSize(progress);
        final String total = DataManager.getFormatSize(max);
        txtProgress.setText(String.format(EnigmaUtils.enigmatization(new byte[]{}), actual, total));
    }

    /**
     * Builds a fresh dialog and progress view for each download and overwrites both fields. The
     * cancel button dismisses the dialog and calls FileApi.cancelLoading.
     */
    private void showLoadingDialog() {
        txtProgress = (TextView) View.inflate(GamesListActivity.this, R.layout.layout_hd_dialog_custom_tv, null);
        hDialogBuilder = new HDialogBuilder(GamesListActivity.this);
        hDialogBuilder.setCustomView(txtProgress)
                .title("Download Progress")
                .nBtnText("cancel")
                .nBtnClickListener(v -> {
                    if (hDialogBuilder != null && hDialogBuilder.isShowing())
                        hDialogBuilder.dismiss();
                    FileApi.cancelLoading();
                })
                .show();
    }

    /**
     * For content URIs it reads OpenableColumns.DISPLAY_NAME; otherwise, or if that yields
     * nothing, it falls back to the URI path. Only the part after the last '/' is kept, so
     * "/storage/roms/pacman.zip" becomes "pacman.zip".
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
        }
        int cut = result.lastIndexOf('/');
        if (cut != -1) {
            result = result.substring(cut + 1);
        }
        return result;
    }

    private boolean isInsideFilesDir(String path) {
        try {
            // The trailing separator stops a sibling such as "files2" from matching "files".
            // Canonical paths resolve ".." and symbolic links, so ".../files/../x" becomes ".../x"
            // and fails the prefix test. An IOException counts as outside.
            final String base = getFilesDir().getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}

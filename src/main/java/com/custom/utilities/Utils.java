/*
 * Static helpers for an Android app: dialogs that ask the user to rate or share the app, intents
 * that open web pages or the app store, file copying from raw resources or streams, listing
 * launcher apps, reading JSON from assets and preferences, and posting one notification. Several
 * methods share state through the default SharedPreferences: the rate and share actions store
 * false under keys built at run time, while onExit reads the "Rate" and "Share" flags to pick its
 * prompt, and loadGames moves a stored game list into other keys before notifying. File work is
 * wrapped in RxJava Observables. Store navigation goes through goToGooglePlay, and goToMarket
 * falls back to a web address when that fails.
 */
package com.custom.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.gamelist.GamesListActivity;
import com.custom.model.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidex.mame4droid.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {
    /**
     * Log tag used by the file helpers; built once when the class loads.
     */
    private static final String TAG = EnigmaUtils.enigmatization(new byte[]{});

    /**
     * Private constructor so the class is used only through its static members.
     */
    private Utils() {}

    /**
     * fast way to offer our app to social web
     */
    public static void share(Context context) {
        // The flag is written before the chooser opens, so it is stored as false even if the user
        // then cancels the chooser.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(EnigmaUtils.enigmatization(new byte[]{}), false)
                .apply();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType(EnigmaUtils.enigmatization(new byte[]{}));
        String apk = EnigmaUtils.enigmatization(new byte[]{});
        // The message joins run-time text pieces around the app's visible label, then the apk
        // piece directly followed by the package name, so the link ends with the app's own package
        // id.
        String text = EnigmaUtils.enigmatization(new byte[]{}) + context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
                + EnigmaUtils.enigmatization(new byte[]{}) + apk + context.getApplicationContext().getPackageName()
                + EnigmaUtils.enigmatization(new byte[]{});
        email.putExtra(Intent.EXTRA_SUBJECT, EnigmaUtils.enigmatization(new byte[]{}));
        email.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lists every app that handles ACTION_SEND for the type set above and lets the
        // user pick one.
        context.startActivity(Intent.createChooser(email, EnigmaUtils.enigmatization(new byte[]{})));
    }

    /**
     * Get a query string from url to value dictionary,
     */
    public static Map<String, String> getQueryMap(String query) {
        // The query must not be null. Each piece between separators becomes one entry: the part
        // before the second separator is the key, the part after it is the value. A piece without
        // that separator maps to an empty string, pieces past the second part are dropped, and a
        // repeated key keeps the last value seen.
        String[] params = query.split(EnigmaUtils.enigmatization(new byte[]{}));
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] pair = param.split(EnigmaUtils.enigmatization(new byte[]{}));
            map.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return map;
    }

    /**
     * Ask for rating
     */
    public static void rateDialog(final Context context) {
        //1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate and set the layout for the dialog
        View view = inflater.inflate(R.layout.sub_rank_dialog, null);
        // Captured by the button lambda and read only when Rate is pressed, so it gives the stars
        // chosen at that moment.
        final RatingBar bar = view.findViewById(R.id.dialog_ratingbar);
        builder.setView(view);
        // The rating is a float compared with 3, so 3.5 or 4 opens the store while 3 or less only
        // shows a toast. The preference flag is cleared in both cases.
        builder.setPositiveButton("Rate", (dialog, id) -> {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(EnigmaUtils.enigmatization(new byte[]{}), false)
                    .apply();
            // Only good ratings are sent to the store
            if (bar.getRating() > 3)
                rate(context.getApplicationContext(), context.getApplicationContext().getPackageName());
            else
                Toast.makeText(context, EnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_SHORT).show();
        });
        builder.setMessage(R.string.Rating);
        // No negative button is set; the dialog closes through back or an outside touch.
        builder.create().show();
    }

    /**
     * Unlike goToMarket, any failure here, including a missing store activity, is only logged and
     * there is no web fallback.
     */
    public static void rate(Context context, String packageName) {
        try {
            Utils.goToGooglePlay(context, packageName);
        } catch (Exception e) {
            Log.e(EnigmaUtils.enigmatization(new byte[]{}), e.getMessage());
        }
    }

    /**
     * The caller gets nothing back and cannot wait for completion: autoConnect(0) subscribes the
     * replaying source at once, so the copy starts immediately on a computation thread.
     */
    @SuppressLint("CheckResult")
    public static void extractFileToPath(Context context, String path, int resourceId) {
        Observable.fromCallable(() -> {

            // available() of this stream is used as the resource size, both for the size check and
            // for the buffer length.
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            File file = new File(path);

            try {

                Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + inputStream.available());
                Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + file.length());
                // Replace an existing copy whose size differs from the resource
                if (file.exists() && inputStream.available() != file.length()) {
                    Log.d(TAG, path + EnigmaUtils.enigmatization(new byte[]{}));
                    file.delete();
                }

            } catch (IOException e) {
                Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + e.toString());
            }
            // Reached with no file either when it never existed or when it was just deleted; an
            // existing file of matching size is kept untouched.
            if (!file.exists())
                try {

                    byte[] buffer = new byte[inputStream.available()];
                    int bytesRead = 0;

                    Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + path);
                    OutputStream output = new FileOutputStream(path);

                    // Copies buffer-sized chunks until read signals end of stream with -1.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + path);
                        output.write(buffer, 0, bytesRead);
                    }

                    inputStream.close();
                    output.flush();
                    output.close();
                } catch (Exception e) {
                    Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + e.getCause());
                }
            // Closes the stream on the paths where the copy was skipped or failed; after a full
            // copy it was already closed above.
            inputStream.close();
            return null;

        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1).autoConnect(0);
    }

    /**
     * Nothing runs until the first subscription; replay(1).autoConnect() then runs the copy once
     * and hands the same Boolean to later subscribers. No scheduler is set, so it runs on the
     * subscribing thread unless the caller adds one. The stream is closed here only after a
     * completed copy; when the existing file is kept or an error occurs it stays open for the
     * caller.
     */
    @SuppressLint("CheckResult")
    public static Observable<Boolean> copyFile(
            InputStream inputStream, String path) {
        return Observable.fromCallable(() -> {
            Log.e(TAG, EnigmaUtils.enigmatization(new byte[]{}));
            File file = new File(path);

            try {

                Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + inputStream.available());
                Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + file.length());
                // Replace an existing copy whose size differs from the source
                if (file.exists() && inputStream.available() != file.length()) {
                    Log.d(TAG, path + EnigmaUtils.enigmatization(new byte[]{}));
                    file.delete();
                }
            } catch (IOException e) {
                Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + e.toString());
                // False here means no copy was tried, because the size check itself failed.
                return false;
            }
            if (!file.exists())
                try {

                    byte[] buffer = new byte[inputStream.available()];
                    int bytesRead = 0;

                    Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + path);
                    OutputStream output = new FileOutputStream(path);

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + path);
                        output.write(buffer, 0, bytesRead);
                    }



                    inputStream.close();
                    output.flush();

                    output.close();
                } catch (Exception e) {

                    Log.d(TAG, EnigmaUtils.enigmatization(new byte[]{}) + e.getCause());
                    return false;
                }
            // True both after a copy and when an existing file had the same size as the stream.
            return true;
        }).replay(1).autoConnect();
    }

    /**
     * Like copyFile, runs once on first subscription and replays the result. File.delete gives
     * false when the file is missing or cannot be removed, and a thrown exception also becomes
     * false.
     */
    @SuppressLint("CheckResult")
    public static Observable<Boolean> deleteFile(String path) {
        return Observable.fromCallable(() -> {
            File file = new File(path);
            try {
                boolean deleted = file.delete();
                Log.e(TAG, EnigmaUtils.enigmatization(new byte[]{}) + deleted);
                return deleted;
            } catch (Exception e) {
                Log.e(TAG, EnigmaUtils.enigmatization(new byte[]{}) + e.getMessage());
                return false;
            }
        }).replay(1).autoConnect();

    }

    /**
     * Builds the exit prompt and returns true when a dialog was shown, false when the caller
     * should exit on its own. The rate prompt wins over the share prompt: with "Rate" false and
     * "Share" true the share dialog appears, and with both false nothing is shown. Both flags
     * default to true when unset.
     */
    public static boolean onExit(Context context, boolean isDialogUp) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isDialogUp) {
            // Without a dialog already up, a button is added that finishes the screen; this cast
            // requires the context to be an Activity.
            builder.setNegativeButton(EnigmaUtils.enigmatization(new byte[]{}),
                    (dialog, id) -> ((Activity) context).finish());
        }
        if (preferences.getBoolean("Rate", true)) {
            // Get the layout inflater
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Inflate and set the layout for the dialog
            View view = inflater.inflate(R.layout.sub_rank_dialog, null);
            final RatingBar bar = view.findViewById(R.id.dialog_ratingbar);
            builder.setView(view);


            builder.setPositiveButton("Rate", (dialog, id) -> {
                // Uses the same preferences instance read above, so the stored flag decides which
                // prompt later calls show.
                preferences.edit()
                        .putBoolean(EnigmaUtils.enigmatization(new byte[]{}), false)
                        .apply();
                // Only good ratings are sent to the store
                if (bar.getRating() > 3)
                    rate(context.getApplicationContext(), context.getApplicationContext().getPackageName());
                else
                    Toast.makeText(context, EnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_SHORT).show();
            });

            builder.setMessage(R.string.Rating);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        } else if (preferences.getBoolean("Share", true)) {
            builder.setPositiveButton("Share", (dialog, id) -> {
                preferences.edit()
                        .putBoolean(EnigmaUtils.enigmatization(new byte[]{}), false)
                        .apply();
                // share also writes its own flag before opening the chooser.
                share(context);
            });
            builder.setMessage(EnigmaUtils.enigmatization(new byte[]{}));
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        } else
            return false;
    }

    /**
     * Input that fully matches the URL pattern opens in a browser; anything else is treated as a
     * package name for the store.
     */
    public static void redirectTo(Context context, String url) {
        if (isUrl(url)) {
            goToUrl(context, url);
        } else {
            goToMarket(context, url);
        }
    }

    public static void goToUrl(Context context, String url) {
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        Intent i = new Intent(EnigmaUtils.enigmatization(new byte[]{}), Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static boolean isUrl(String url) {
        // The pattern is compiled on every call, and matches() requires the whole string to match,
        // not just a part of it.
        Pattern p = Pattern.compile(EnigmaUtils.enigmatization(new byte[]{}));
        Matcher m = p.matcher(url);
        return m.matches();
    }

    /**
     * Only ActivityNotFoundException triggers the web fallback, which appends the package name to
     * a run-time prefix; other exceptions reach the caller.
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            goToGooglePlay(context, packageName);
        } catch (ActivityNotFoundException e) {
            goToUrl(context, EnigmaUtils.enigmatization(new byte[]{}) + packageName);
        }
    }

    /**
     * setClassName names an explicit component, so startActivity throws ActivityNotFoundException
     * when that component is not installed. The data URI is a run-time prefix followed by the
     * package name.
     */
    private static void goToGooglePlay(Context context, String packageName) {
        Intent goToMarket = new Intent(EnigmaUtils.enigmatization(new byte[]{}));
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToMarket.setClassName(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}));
        goToMarket.setData(Uri.parse(EnigmaUtils.enigmatization(new byte[]{}) + packageName));
        context.startActivity(goToMarket);
    }

    /**
     * Returns one entry per launcher activity, not per package, so a package with two launcher
     * activities appears twice; the order is whatever PackageManager returns.
     */
    public static List<String> getInstalledApps(Context context, boolean skipSystemPackages) {
        List<String> res = new ArrayList<String>();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> availableActivities = context.getPackageManager().queryIntentActivities(i, 0);
        Iterator<ResolveInfo> it = availableActivities.iterator();

        while (it.hasNext()) {
            ResolveInfo info = it.next();
            ActivityInfo ai = info.activityInfo;

            // When the flag is set, system packages are skipped
            if (skipSystemPackages) {
                if (!isSystemPackage(info))
                    res.add(ai.applicationInfo.packageName);
            } else
                res.add(ai.applicationInfo.packageName);
        }
        return res;
    }

    /**
     * Bit test of FLAG_SYSTEM on the application that owns the resolved activity.
     */
    private static boolean isSystemPackage(ResolveInfo pkgInfo) {
        return (pkgInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Takes the last path segment, URL-decodes it (a decode failure keeps the raw name), cuts it
     * at the last run-time separator when it contains "?", then drops the suffix from the last
     * match of the other separator.
     */
    public static String getDisplayName(String path) {
        String displayName = new File(path).getName();
        try {
            displayName = URLDecoder.decode(displayName, EnigmaUtils.enigmatization(new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (displayName.contains("?"))
            displayName = displayName.substring(0, displayName.lastIndexOf(EnigmaUtils.enigmatization(new byte[]{})));

        int lastPeriodPos = displayName.lastIndexOf(EnigmaUtils.enigmatization(new byte[]{}));
        // The suffix is stripped only when that match sits at index 2 or later; a match at index 0
        // or 1 leaves the name whole.
        if (lastPeriodPos > 1) {
            displayName = displayName.substring(0, lastPeriodPos);
        }
        return displayName;
    }

    /**
     * Reads one name per field of R.raw through reflection and drops the five names listed below;
     * the result is a new mutable list in reflection order.
     */
    public static List<String> getRawFilesNames() {
        List<String> roms = new ArrayList<>(
                Arrays.asList(
                        EnigmaUtils.enigmatization(new byte[]{})
                        , EnigmaUtils.enigmatization(new byte[]{})
                        , EnigmaUtils.enigmatization(new byte[]{})
                        , EnigmaUtils.enigmatization(new byte[]{})
                        , EnigmaUtils.enigmatization(new byte[]{})
                ));
        Field[] raws = R.raw.class.getFields();
        //Loop through the raw resources and keep those not in the excluded list
        List<String> list = new ArrayList<String>();

        for (Field f : raws) {
            String name = f.getName();
            if (!roms.contains(name))
                list.add(name);
        }
        return list;
    }

    public static List<String> getZipFilesToIgnore() {
        // Returns an immutable list holding one name.
        return Collections.singletonList(EnigmaUtils.enigmatization(new byte[]{}));
    }

    /**
     * Runs only when "unUsedRemoteGames" holds a non-empty value, and does not clear that key, so
     * every later call repeats the copy and the notification.
     */
    public static void loadGames(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String unUsedGames = preferences.getString("unUsedRemoteGames", "");
        if (unUsedGames.isEmpty()) return;
        SharedPreferences.Editor editor = preferences.edit();
        // loadJSONFromAsset returns null on read failure, and putString with null removes
        // "local_remote_games" instead of storing text.
        editor.putString("local_remote_games", loadJSONFromAsset(context, "games.json")).apply();
        // The run-time default applies only if the key vanished after the emptiness check above.
        editor.putString("remoteGames", preferences.getString("unUsedRemoteGames", EnigmaUtils.enigmatization(new byte[]{}))).apply();
        showNotification(context.getString(R.string.notification_update_games), context);
        // Each apply() commits that editor's pending changes without blocking.
        preferences.edit().putBoolean("should_load_games", false).apply();
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available(), decodes it with a
     * run-time charset name, and returns null on IOException.
     */
    public static String loadJSONFromAsset(Context context, String file) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(file);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, EnigmaUtils.enigmatization(new byte[]{}));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Only non-system launcher packages are checked, and the loop stops at the first name
     * containing the marker. With one listed package the result is false whatever its name; with
     * five and no match it is true.
     */
    public static boolean isAuthorized(Context context) {
        boolean found = false;
        List<String> packageNames = getInstalledApps(context, true);
        for (int i = 0; !found && i < packageNames.size(); i++)
            found = packageNames.get(i).contains(EnigmaUtils.enigmatization(new byte[]{}));

        // Not authorized when the marker package is installed or there is at most one app
        return !found && packageNames.size() > 1;
    }

    /**
     * The fixed ID 1 means each call replaces the previous notification instead of adding one.
     * Without a launch intent for the app nothing is posted.
     */
    public static void showNotification(String message, Context context) {
        String NOTIFICATION_CHANNEL_ID = EnigmaUtils.enigmatization(new byte[]{});

        // NOTIFICATION_ID is a unique int for each notification that you must define
        int NOTIFICATION_ID = 1;

        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (mainIntent == null)
            return;
        mainIntent.putExtra(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack of GamesListActivity goes in before the launch intent, so back from the
        // opened screen walks those parents.
        stackBuilder.addParentStack(GamesListActivity.class);
        stackBuilder.addNextIntent(mainIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Built with no channel; the channel id is set just before build.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);
        builder.setContentTitle(
                EnigmaUtils.enigmatization(new byte[]{}))
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        builder.setContentText(message);
        // On Android 8 and later a channel is created with high importance; creating it again with
        // the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(message);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{});
            nm.createNotificationChannel(mChannel);
        } else {
            // On older versions this replaces the title set above with the app name and uses low
            // priority, a vibration pattern and LED colour instead of a channel.
            builder.setContentTitle(context.getString(R.string.app_name))
                    .setPriority(Notification.PRIORITY_LOW)
                    .setColor(ContextCompat.getColor(context, R.color.transparent))
                    .setVibrate(new long[]{100, 250}) // Set Vibration Pattern
                    .setLights(Color.YELLOW, 500, 5000); // Set LED

        }
        // Older versions ignore the channel id.
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        Notification notification = builder.build();
        nm.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Shows the given apps in a list inside a dialog. Tapping an entry opens its link only when it
     * starts with the store details prefix below; any other link shows a long toast.
     */
    public static void moreGames(final Context context, List<App> programData) {
        //1. Instantiate an AlertDialog.Builder with its constructor
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.similarApps);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate and set the layout for the dialog
        View v = inflater.inflate(R.layout.recycler_view_apps, null);

        //Get a reference to the list
        RecyclerView recyclerView = v.findViewById(R.id.catlist);
        // AppAdapter gets the list, the card layout and this click handler, and passes the tapped
        // App to it.
        AppAdapter adapter = new AppAdapter(v.getContext(), programData,
                R.layout.card, program -> {
            String link = program.getLink();
            // Only store links are opened
            if (link.startsWith("https://play.google.com/store/apps/details?id="))
            {
                goToUrl(v.getContext(), link);
            }
            else {
                Toast.makeText(v.getContext(), EnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_LONG).show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        recyclerView.setAdapter(adapter);

        builder.setView(v);
        // The empty handler just lets the button close the dialog.
        builder.setNegativeButton(EnigmaUtils.enigmatization(new byte[]{}),
                (dialog, id) -> {
                });

        builder.create().show();

    }

    /**
     * Returns an empty list when "promoteApps" is unset or empty. Otherwise Gson parses it as a
     * list of App, and a JSON error is not caught here.
     */
    public static List<App> getAppsList(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String promoteAppsJson = preferences.getString("promoteApps", EnigmaUtils.enigmatization(new byte[]{}));
        List<App> programData = new ArrayList<>();
        if (promoteAppsJson == null || promoteAppsJson.isEmpty())
            return programData;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<App>, so Gson builds App
        // objects rather than plain maps.
        Type listType = new TypeToken<List<App>>() {
        }.getType();
        programData.addAll(gson.fromJson(promoteAppsJson, listType));


        return programData;
    }

}

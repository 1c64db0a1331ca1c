/*
 * Builds list entries for store apps the device does not have installed yet. get reads a JSON
 * array of StoreApp records saved in default shared preferences under "storeApps" and parses it
 * with Gson. It then drops every app whose package appears in Utils.getInstalledApps, and turns
 * each remaining app into a DataModel holding its name, its image and a prefixed package string.
 */
package com.custom.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.model.DataModel;
import com.custom.model.StoreApp;
import com.custom.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PlayStoreGames {

    /**
     * Retrieves the stored Play Store games that are not installed yet.
     *
     * @param context The context object.
     *
     * @return A list of DataModel objects representing the Play Store games.
     */
    public static List<DataModel> get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonString = prefs.getString("storeApps", EnigmaUtils.enigmatization(new byte[]{}));
        Log.e(EnigmaUtils.enigmatization(new byte[]{}), jsonString);
        List<DataModel> dataModels = new ArrayList<DataModel>();
        // A missing or empty preference yields an empty list without attempting to parse.
        if (jsonString == null || jsonString.isEmpty()) {
            return dataModels;
        }
        Gson gson = new Gson();
        // The anonymous subclass keeps the generic List<StoreApp> type available to Gson at
        // runtime.
        TypeToken<List<StoreApp>> token = new TypeToken<List<StoreApp>>() {
        };
        List<StoreApp> storeApps = gson.fromJson(jsonString, token.getType());
        // Gson can return null, for example for the JSON literal null, so this guard prevents
        // iterating a null list.
        if (storeApps == null) {
            return dataModels;
        }
        List<String> installedPkgs = Utils.getInstalledApps(context, false);
        for (StoreApp app : storeApps) {
            // List.contains compares package names by exact string equality.
            if (!installedPkgs.contains(app.getPkg())) {
                DataModel entry = new DataModel(app.getName(), app.getImage(), EnigmaUtils.enigmatization(new byte[]{}) + app.getPkg());
                dataModels.add(entry);
            }
        }
        return dataModels;
    }

}

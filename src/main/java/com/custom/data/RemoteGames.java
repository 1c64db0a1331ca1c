/*
 * Turns the stored remoteGames JSON into list entries, mapping each RemoteGame's name, image and
 * game_link onto a DataModel.
 */
package com.custom.data;

import com.custom.model.DataModel;
import com.custom.model.RemoteGame;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RemoteGames {

    /**
     * Reads a stored JSON list of remote games.
     *
     * @param jsonString The stored JSON list, may be null or empty.
     *
     * @return A list of DataModel objects representing the remote games.
     */
    public static List<DataModel> get(String jsonString) {
        List<DataModel> dataModels = new ArrayList<DataModel>();
        if (jsonString == null || jsonString.isEmpty()) {
            return dataModels;
        }
        // The anonymous TypeToken subclass keeps the List<RemoteGame> element type, which Gson
        // needs to build RemoteGame objects rather than maps.
        TypeToken<List<RemoteGame>> token = new TypeToken<List<RemoteGame>>() {
        };
        List<RemoteGame> remoteGames = new Gson().fromJson(jsonString, token.getType());
        // Gson returns null for the JSON literal null, which gives the same empty list as no
        // input.
        if (remoteGames == null) {
            return dataModels;
        }
        for (RemoteGame game : remoteGames) {
            dataModels.add(new DataModel(game.getName(), game.getImage(), game.getGame_link()));
        }
        return dataModels;
    }
}

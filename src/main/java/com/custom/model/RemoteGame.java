/*
 * Gson-mapped remote game record read from the keys name, image and game_link; RemoteGames turns
 * each one into a DataModel.
 */
package com.custom.model;

import com.google.gson.annotations.SerializedName;

public class RemoteGame {

    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("game_link")
    private String game_link;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getGame_link() {
        return game_link;
    }
}

/*
 * Gson-mapped entry of a promoted app, filled from the JSON keys name, image and link and read
 * through getters only.
 */
package com.custom.model;

import com.google.gson.annotations.SerializedName;

public class App {

    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("link")
    private String link;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}

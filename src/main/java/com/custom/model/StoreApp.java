/*
 * Gson-mapped store entry read from the keys name, image and pkg, where pkg holds an app package
 * name rather than a link.
 */
package com.custom.model;

import com.google.gson.annotations.SerializedName;

public class StoreApp {

    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("pkg")
    private String pkg;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPkg() {
        return pkg;
    }
}

/*
 * One game in the list, built from remote or store data, whose identity is its name alone.
 */
package com.custom.model;

import java.util.Objects;

public class DataModel {

    private final String name;
    private final String image;
    /**
     * The only mutable field; changing it leaves equality and hash untouched.
     */
    private String game_link;

    public DataModel(String name, String image, String game_link) {
        this.name = name;
        this.image = image;
        this.game_link = game_link;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getGame_link() {
        return game_link;
    }

    public void setGame_link(String game_link) {
        this.game_link = game_link;
    }

    /**
     * Games are the same game when they have the same name, wherever they come from.
     */
    @Override
    public boolean equals(Object o) {
        // Image and link are ignored, so two entries with one name match and two null names match
        // each other; hashCode hashes the same name to stay consistent.
        return o instanceof DataModel && Objects.equals(name, ((DataModel) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}

package com.priberio.my_music.model;

/**
 * An entry of the "more_app" database node; the no-argument constructor lets the database map a
 * node onto it.
 */
public class App {
    private String name;
    private String image;
    private String link;

    public App() {
    }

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

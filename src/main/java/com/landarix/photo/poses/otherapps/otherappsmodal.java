/*
 * Holds one entry's id, click count, description, icon, link and name with plain getters and
 * setters; it adds no checks, so unset fields keep Java's defaults of zero and null.
 */
package com.landarix.photo.poses.otherapps;

/**
 * One of the maker's other apps as fetchotherapps lists it.
 */
public class otherappsmodal {
    private int id;
    private int clicks;
    private String description;
    private String icon;
    private String link;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.brarivio.smarthome.Entity;

import java.io.Serializable;

/**
 * An equipment the user can share, with how many people share it. isChosen is screen state
 * only, never sent or read as JSON. Serializable, so a screen's intent can carry it.
 */
public class ShareListEntity implements Serializable {
    private int id;
    private String name;
    private String img;
    private int shareCounts;
    public transient boolean isChosen;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getShareCounts() {
        return shareCounts;
    }
}

package com.brarivio.smarthome.Entity;

/**
 * A room of the user's home. isChecked is screen state only, never sent or read as JSON.
 */
public class Room {
    private int id;
    private String name;
    private String img;
    public transient boolean isChecked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

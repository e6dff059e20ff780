package com.brarivio.smarthome.Entity;

/**
 * One command of an equipment (e.g. 开, 关). isSelected and isDeplayed are screen state only,
 * never sent or read as JSON.
 */
public class CmdsEntity {
    private int id;
    private String name;
    public transient boolean isSelected;
    public transient boolean isDeplayed;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

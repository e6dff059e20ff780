package com.brarivio.smarthome.Entity;

/**
 * A person an equipment is shared with.
 */
public class ShareInfoEntity {
    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

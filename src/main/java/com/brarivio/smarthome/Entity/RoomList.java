/*
 * Read-only page of Room objects; items is null if the reply lacks it.
 */
package com.brarivio.smarthome.Entity;

import java.util.ArrayList;

/**
 * A page of rooms.
 */
public class RoomList {
    private ArrayList<Room> items;

    public ArrayList<Room> getItems() {
        return items;
    }
}

package com.brarivio.smarthome.Entity;

/**
 * One of the user's equipments, as listed by GetMyEquipments for the main screen.
 */
public class MyEquipmentEntity {
    private int id;
    private String name;
    private String img;
    private String room;
    private String statusText;
    private String typeName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getRoom() {
        return room;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTypeName() {
        return typeName;
    }
}

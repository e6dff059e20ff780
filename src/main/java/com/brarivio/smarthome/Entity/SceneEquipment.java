/*
 * Read-only product details for a scanned code; every field comes from deserialization, since the
 * class has no setters.
 */
package com.brarivio.smarthome.Entity;

/**
 * The product found for a scanned QR code.
 */
public class SceneEquipment {
    private int id;
    private String code;
    private String name;
    private String img;
    private String type;
    /**
     * The type is kept both as text in type and as a number here; neither is derived from the
     * other in this class.
     */
    private int typeId;
    private int communication;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getCommunication() {
        return communication;
    }
}

/*
 * Collects a new-equipment request through setters only; with no getters, it is useful only once
 * serialized to JSON, for example by BaseActivity.parseBodyToJson with Gson.
 */
package com.brarivio.smarthome.Entity;

/**
 * Body of Equipment/Create. bluetooth and zigbee stay "" unless set.
 */
public class CreateEquipmentEntity {
    /**
     * Strings left unset stay null, and Gson's default settings leave null fields out of the JSON;
     * the int fields below go out as 0 when never set.
     */
    private String code;
    private String name;
    private int productId;
    private int roomId;
    private int addType;
    private int visibility;
    private String wifiName;
    private String wifiPassword;
    /**
     * Gson drops only null fields by default, so these two keys are sent even when their setters
     * never run, unless a setter passes null.
     */
    private String bluetooth = "";
    private String zigbee = "";

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setZigbee(String zigbee) {
        this.zigbee = zigbee;
    }
}

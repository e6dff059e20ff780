package com.brarivio.smarthome.Entity;

/**
 * Reply of the device to a UDP command; code 0 means added, otherwise msg tells why.
 */
public class BaseEntityUDP {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

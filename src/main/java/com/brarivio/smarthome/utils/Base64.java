/*
 * Joins "Basic " and a fixed client credential string into one public constant.
 */
package com.brarivio.smarthome.utils;

public class Base64 {




    private static final String mClientInfo="YOUR_CLIENT_CREDENTIALS";
    private static final String mBasic="Basic ";
    public static final String mClientInto=mBasic+mClientInfo;
}

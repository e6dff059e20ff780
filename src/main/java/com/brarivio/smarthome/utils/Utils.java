package com.brarivio.smarthome.utils;

/**
 * Input checks for the account screens.
 */
public class Utils {

    /**
     * True when str is not null and not blank.
     */
    public static boolean isStringUsable(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * A password of 6 to 12 characters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 12;
    }
}

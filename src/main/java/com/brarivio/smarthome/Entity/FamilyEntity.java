/*
 * Read-only view of the family that FamilyAPI.httpGet returns: each address part is held both as
 * an id and as a name, plus the list of members. No setters exist, so every field comes from
 * deserialization, and members is null if the reply lacks it.
 */
package com.brarivio.smarthome.Entity;

import java.util.List;

/**
 * The user's family: name, picture, address and members.
 */
public class FamilyEntity {
    private int id;
    private String name;
    private String imgPath;
    /**
     * These three ids are the values that FamilyAPI.AddressEntity sends back to ModifyAddress; the
     * names below have no counterpart there.
     */
    private int provinceId;
    private int cityId;
    private int countyId;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String address;
    private List<MembersBean> members;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getAddress() {
        return address;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * One member of the family.
     */
    public static class MembersBean {
        private int userId;
        private String name;
        private String phone;

        /**
         * An int here, while FamilyAPI.httpRemovember takes userId as a String path segment, so
         * callers convert it.
         */
        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}

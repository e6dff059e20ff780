package com.brarivio.smarthome.Entity;

/**
 * Holder of ResultBean, one row of the "my equipment" list.
 */
public class EquipmentListEntity {

    /**
     * One equipment of the list; status is numeric.
     */
    public static class ResultBean {
        private int id;
        private String name;
        private String img;
        private String room;
        private int status;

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

        public int getStatus() {
            return status;
        }
    }
}

package com.brarivio.smarthome.Entity;

import java.util.List;

/**
 * A page of products that can be added.
 */
public class ProductEntity {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One product; type names the kind, e.g. "悦管家三件套".
     */
    public static class ItemsBean {
        private int id;
        private String code;
        private String name;
        private String img;
        private String type;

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
    }
}

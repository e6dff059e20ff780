package com.brarivio.smarthome.Entity;

import java.util.List;

/**
 * A page of scene pictures to choose from.
 */
public class SceneImgList {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One picture and its id.
     */
    public static class ItemsBean {
        private int id;
        private String imgPath;

        public int getId() {
            return id;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}

/*
 * Read-only holder of one scene picture path.
 */
package com.brarivio.smarthome.Entity;

/**
 * A scene picture.
 */
public class SceneImg {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}

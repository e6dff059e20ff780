/*
 * Read-only record of a predefined scene; its fields are filled only by JSON deserialization,
 * since it has no setters or constructor.
 */
package com.brarivio.smarthome.Entity;

/**
 * A predefined scene offered on the add-scene screen.
 */
public class DefaultSceneEntity {
    private int id;
    private String sceneName;
    private String description;
    private String sceneImg;

    public int getId() {
        return id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getDescription() {
        return description;
    }

    public String getSceneImg() {
        return sceneImg;
    }
}

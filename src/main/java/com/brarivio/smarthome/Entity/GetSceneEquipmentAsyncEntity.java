/*
 * Read-only reply of SceneAPI.httpGetSceneRquipmentAsync: a scene's picture as both a path and an
 * id, its name and description, and its list of equipment tasks. Nothing has setters, so every
 * value comes from deserialization, and equipments is null if the reply omits it.
 */
package com.brarivio.smarthome.Entity;

import java.util.List;

/**
 * A scene with its picture and the equipments (with command and delay) it runs.
 */
public class GetSceneEquipmentAsyncEntity {
    private String img;
    /**
     * Pairs with img the way SceneAPI's ChangeEquipmentName and CreateScene take the picture, as
     * an int sceneImgId.
     */
    private int imgId;
    private String sceneName;
    private String description;
    private List<EquipmentsBean> equipments;

    public String getImg() {
        return img;
    }

    public int getImgId() {
        return imgId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getDescription() {
        return description;
    }

    public List<EquipmentsBean> getEquipments() {
        return equipments;
    }

    /**
     * One equipment of the scene; delay is in seconds.
     */
    public static class EquipmentsBean {
        private int equipmentId;
        private String equipmentName;
        private String equipmentImg;
        private String equipmentStatus;
        private int delay;
        /**
         * Each entry names one command as text, while
         * SceneAPI.AddSceneEquipmentEntity.SceneCmdsBean sends commands by cmdId, so this value
         * cannot be sent back as is.
         */
        private String cmdName;

        public int getEquipmentId() {
            return equipmentId;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public String getEquipmentImg() {
            return equipmentImg;
        }

        public String getEquipmentStatus() {
            return equipmentStatus;
        }

        public int getDelay() {
            return delay;
        }

        public String getCmdName() {
            return cmdName;
        }
    }
}

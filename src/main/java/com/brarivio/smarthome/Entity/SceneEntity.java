package com.brarivio.smarthome.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene of the user. equals is identity: the scene screens find scenes in their lists by
 * object.
 */
public class SceneEntity {
    private int id;
    private String name;
    private String iconUrl;
    private boolean inHomePage;
    private int homePagePosition;
    private boolean iStatic;
    private List<AnimationsBean> animations = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isInHomePage() {
        return inHomePage;
    }

    public void setInHomePage(boolean inHomePage) {
        this.inHomePage = inHomePage;
    }

    public int getHomePagePosition() {
        return homePagePosition;
    }

    public boolean isIStatic() {
        return iStatic;
    }

    /**
     * Empty, or the idle image (index 0) and the pressed image (index 1) of the home wheel.
     */
    public List<AnimationsBean> getAnimations() {
        return animations;
    }

    /**
     * One image of a scene's animation.
     */
    public static class AnimationsBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}

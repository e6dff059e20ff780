/*
 * Retrofit declarations for the scene endpoints, each returning an RxJava Observable of
 * BaseEntity. The nested classes are request models that have no getters, so they only make sense
 * once serialized into the RequestBody parameters. Scenes are listed by httpGetScenes and their
 * tasks read by httpGetSceneRquipmentAsync. They are changed through Create, Modify and
 * SceneEquipmentModify, the two httpRemove overloads and the two home-page calls.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.DefaultSceneEntity;
import com.brarivio.smarthome.Entity.GetSceneEquipmentAsyncEntity;
import com.brarivio.smarthome.Entity.SceneEntity;
import com.brarivio.smarthome.Entity.SceneImgList;
import com.brarivio.smarthome.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Scene endpoints; every call sends the Authorization header value as given.
 */
public interface SceneAPI {

    /**
     * Puts a scene on the home page (or takes it off) at a 1-based position.
     */
    class AdjustHomePageShowRequest {
        /**
         * Serialized by Gson under these field names, new AdjustHomePageShowRequest(12, true, 1)
         * becomes {"sceneId":12,"inHomePage":true,"position":1}.
         */
        int sceneId;
        boolean inHomePage;
        int position;

        public AdjustHomePageShowRequest(int sceneId, boolean inHomePage, int position) {
            this.sceneId = sceneId;
            this.inHomePage = inHomePage;
            this.position = position;
        }
    }

    /**
     * Body of Modify: despite its name it renames a scene and changes its image.
     */
    class ChangeEquipmentName {
        /**
         * Only setters exist; an unset id or sceneImgId goes out as 0, and an unset sceneName is
         * dropped by Gson's default settings.
         */
        int id;
        String sceneName;
        int sceneImgId;

        public void setId(int id) {
            this.id = id;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setSceneImgId(int sceneImgId) {
            this.sceneImgId = sceneImgId;
        }
    }

    /**
     * All three fields are set once in the constructor, and no setters can change them afterwards.
     */
    class CreateScene {
        String sceneName;
        int sceneImgId;
        String description;

        public CreateScene(String sceneName, int sceneImgId, String description) {
            this.sceneName = sceneName;
            this.sceneImgId = sceneImgId;
            this.description = description;
        }
    }

    /**
     * One equipment's commands in a scene; Integer fields stay out of the JSON while unset.
     */
    class AddSceneEquipmentEntity {
        /**
         * equipmentId and sceneId are plain ints, so unlike the command fields they are always
         * sent, as 0 when unset.
         */
        int equipmentId;
        int sceneId;
        List<SceneCmdsBean> sceneCmds;

        public void setEquipmentId(int equipmentId) {
            this.equipmentId = equipmentId;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneCmds(List<SceneCmdsBean> sceneCmds) {
            this.sceneCmds = sceneCmds;
        }

        public static class SceneCmdsBean {
            /**
             * The setters take an int and box it, so a field becomes non-null only once its setter
             * runs; for example, setCmdId(3) alone serializes as {"cmdId":3}.
             */
            Integer cmdId;
            Integer delay;

            public void setCmdId(int cmdId) {
                this.cmdId = cmdId;
            }

            public void setDelay(int delay) {
                this.delay = delay;
            }
        }
    }

    /**
     * Each SceneEntity carries inHomePage and homePagePosition, the values that the two home-page
     * calls below adjust.
     */
    @GET("api/Scene/GetScenes")
    Observable<BaseEntity<ArrayList<SceneEntity>>> httpGetScenes(@Header("Authorization") String token);

    /**
     * Returns the predefined scenes, typed as DefaultSceneEntity rather than SceneEntity.
     */
    @GET("api/Scene/GetDefaultScenes")
    Observable<BaseEntity<ArrayList<DefaultSceneEntity>>> httpGetDefaultScenes(@Header("Authorization") String token);

    /**
     * Kept raw: the result is the new scene id, which Gson reads as a Double.
     */
    @POST("api/Scene/Create")
    Observable<BaseEntity> httpCreate(@Header("Authorization") String token, @Body RequestBody jsonBody);

    /**
     * Paged like GetProducts.
     */
    @GET("api/Scene/GetSceneImgs")
    Observable<BaseEntity<SceneImgList>> httpGetSceneImgs(@Header("Authorization") String token, @Query("SkipCount") int SkipCount, @Query("MaxResultCount") int MaxResultCount);

    /**
     * sceneId goes into the path as an int; the reply lists each equipment with one command name
     * and one delay.
     */
    @GET("api/Scene/GetSceneEquipmentAsync/{sceneId}")
    Observable<BaseEntity<GetSceneEquipmentAsyncEntity>> httpGetSceneRquipmentAsync(@Header("Authorization") String token, @Path("sceneId") int sceneId);

    /**
     * This interface does not fix the body's shape; ChangeEquipmentName carries the id, name and
     * image id that this call changes.
     */
    @PUT("api/Scene/Modify")
    Observable<BaseEntity> httpModify(@Header("Authorization") String token, @Body RequestBody jsonBody);

    /**
     * The scene comes from the path; the body is a prebuilt RequestBody whose fields this
     * interface does not check.
     */
    @PUT("api/Scene/SceneEquipmentModify/{sceneId}")
    Observable<BaseEntity> httpSceneEquipmentModify(@Header("Authorization") String token, @Path("sceneId") int sceneId, @Body RequestBody jsonBody);

    /**
     * Removes one equipment's tasks from a scene.
     */
    @DELETE("api/Scene/RemoveEquipment/{sceneId}/{equipmentId}")
    Observable<BaseEntity> httpRemove(@Header("Authorization") String token, @Path("sceneId") int sceneId, @Path("equipmentId") int equipmentId);

    /**
     * Deletes the scene itself.
     */
    @DELETE("api/Scene/Remove/{sceneId}")
    Observable<BaseEntity> httpRemove(@Header("Authorization") String token, @Path("sceneId") int sceneId);

    /**
     * The body's fields match AdjustHomePageShowRequest: the scene id, whether to show the scene,
     * and its position.
     */
    @PUT("api/Scene/AdjustHomePageShow")
    Observable<BaseEntity> httpAdjustHomePageShow(@Header("Authorization") String token, @Body RequestBody jsonBody);

    /**
     * position is 1-based.
     */
    @PUT("api/Scene/AdjustSceneHomePagePosition/{sceneId}/{position}")
    Observable<BaseEntity> httpAdjuistSceneHomePafePosition(@Header("Authorization") String token, @Path("sceneId") int sceneId, @Path("position") int position);
}

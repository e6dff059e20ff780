/*
 * Retrofit POST that executes a scene's commands by scene id, sends the bearer token, and returns
 * an untyped BaseEntity Observable.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface CmdApi {
    @POST("api/Command/ExecuteSceneCmd/{sceneId}")
    Observable<BaseEntity> httpExecuteSceneCmd(@Header("Authorization") String bearertoken, @Path("sceneId")long sceneId);
}

/*
 * Retrofit POST that executes one command on one piece of equipment, with both ids as path
 * segments and the bearer token as a header.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface CommandApi {
    @POST("api/Command/ExecuteEquipmentCmd/{equipmentId}/{cmdId}")
    Observable<BaseEntity> ExecuteEquipmentCmd(@Header("Authorization")String bearertoken,@Path("equipmentId")long equipmentId,@Path("cmdId")long cmdId);
}

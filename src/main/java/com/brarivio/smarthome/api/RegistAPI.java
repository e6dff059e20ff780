/*
 * POST registration with a prepared JSON body, returning BaseEntity of UserInfo. No Authorization
 * header is sent.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.base.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RegistAPI {
    @POST("/api/User/RegistUser")
    Observable<BaseEntity<UserInfo>> httpRegistRx(@Body RequestBody RequestJson);
}

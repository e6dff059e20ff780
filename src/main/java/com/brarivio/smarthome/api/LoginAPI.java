/*
 * Two Retrofit POSTs send the same login body to the same path. One reads the reply as BaseEntity
 * of UserInfo, the other as a raw String Observable.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.UserInfo;
import com.brarivio.smarthome.base.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginAPI {
    @POST("api/Account/Login/")
    Observable<BaseEntity<UserInfo>> httpLoginRx(@Body RequestBody RequestJson);

    @POST("api/Account/Login/")
    Observable<String> httpLoginStringRx(@Body RequestBody RequestJson);
}

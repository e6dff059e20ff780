/*
 * POST logout with the bearer token. The leading slash makes Retrofit resolve the path from the
 * host root.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface LogoutAPI {
    @POST("/api/Account/Logout")
    Observable<BaseEntity> httpLogoutRx(@Header("Authorization") String bearertoken);
}

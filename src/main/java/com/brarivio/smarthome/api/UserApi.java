/*
 * Retrofit endpoint that changes the user's nickname with a PUT; the caller builds the JSON body
 * and passes the token as the Authorization header value.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

import rx.Observable;

public interface UserApi {

    @PUT("api/User/ModifyNickName")
    Observable<BaseEntity> httpModifNickName(@Header("Authorization") String token, @Body RequestBody jsonBody);
}

package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * SMS verify codes; sent before login, so no Authorization header.
 * type 1 = register, 2 = forgotten or changed password.
 */
public interface VerifyCodeAPI {

    class VerifyCodeEntity {
        String phone;
        String verificationCode;

        public VerifyCodeEntity(String phone, String verificationCode) {
            this.phone = phone;
            this.verificationCode = verificationCode;
        }
    }

    @GET("api/VerifyCode/GetVerifyCode")
    Observable<BaseEntity<String>> httpGetVerifyCodeRx(@Query("phone") String phone, @Query("type") int type);

    /**
     * Checks a type 2 code without using it up: the password reset sends it again.
     */
    @POST("api/VerifyCode/VerifyCode")
    Observable<BaseEntity> httpVerifyCOdeRx(@Body RequestBody jsonBody);
}

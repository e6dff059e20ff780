/*
 * Retrofit PUT that resets a password from a prepared JSON body and returns an untyped BaseEntity.
 * It needs no Authorization header, and its path begins with a slash, which Retrofit resolves from
 * the host root.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import rx.Observable;

public interface ResetPswAPI {

    /**
     * Holds the phone, verification code, password and repeated password. All four are set only
     * through the constructor, and there are no getters.
     */
    class ResetpswEntity {
        String phone;
        String verificationCode;
        String password;
        String rePassword;

        public ResetpswEntity(String phone, String verificationCode, String password, String rePassword) {
            this.phone = phone;
            this.verificationCode = verificationCode;
            this.password = password;
            this.rePassword = rePassword;
        }
    }

    @PUT("/api/User/RestPassword")
    Observable<BaseEntity> httpResetPswRx(@Body RequestBody RequestJson);
}

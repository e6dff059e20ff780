/*
 * Retrofit declarations for sharing: one call lists the equipment that can be shared, with share
 * counts; another lists the people one equipment is shared with; a third deletes shares. Each
 * sends the token as the Authorization header.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.ShareInfoEntity;
import com.brarivio.smarthome.Entity.ShareListEntity;
import com.brarivio.smarthome.base.BaseEntity;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Shares of the user's equipment with other accounts.
 */
public interface ShareApi {

    @GET("api/Share/GetShareList")
    Observable<BaseEntity<List<ShareListEntity>>> httpGetShareList(@Header("Authorization") String token);

    @GET("api/Share/GetShareInfoList/{equipmentId}")
    Observable<BaseEntity<List<ShareInfoEntity>>> httpGetShareInfoList(@Header("Authorization") String token, @Path("equipmentId") int equipmentId);

    @HTTP(method = "DELETE", path = "api/Share/DeleteShare", hasBody = true)
    Observable<BaseEntity> httpDeleteShare(@Header("Authorization") String token, @Body RequestBody jsonBody);
}

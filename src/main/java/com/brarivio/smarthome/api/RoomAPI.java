/*
 * Retrofit interface for rooms: default rooms, the user's rooms, create and delete. Each call
 * sends the token as the Authorization header and returns a BaseEntity Observable.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.Room;
import com.brarivio.smarthome.Entity.RoomList;
import com.brarivio.smarthome.base.BaseEntity;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface RoomAPI {
    @GET("api/Room/GetDefaultRooms")
    Observable<BaseEntity<RoomList>> httpGetDefaultRooms(@Header("Authorization") String token);

    @GET("api/Room/GetRooms")
    Observable<BaseEntity<List<Room>>> httpGetRooms(@Header("Authorization") String token);

    @POST("api/Room/Create")
    Observable<BaseEntity> httpCreate(@Header("Authorization") String token, @Body RequestBody RequestJson);

    @HTTP(method = "DELETE", path = "api/Room/Remove", hasBody = true)
    Observable<BaseEntity> httpDeleteRoom(@Header("Authorization") String token, @Body RequestBody RequestJson);
}

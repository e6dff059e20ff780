/*
 * Retrofit interface for equipment calls: create, list, last control state, commands, share,
 * remove, product lookup by type or QR code, and modify. Each method sends the bearer token as the
 * Authorization header and returns an RxJava Observable of BaseEntity, typed where the reply has a
 * known shape. Create and modify take a prepared RequestBody. Share has a form-field overload and
 * a body overload. ModifyEntity and EquipmentState are plain holders with id or state fields and
 * accessors.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.CmdsEntity;
import com.brarivio.smarthome.Entity.EquipmentListEntity;
import com.brarivio.smarthome.Entity.MyEquipmentEntity;
import com.brarivio.smarthome.Entity.ProductEntity;
import com.brarivio.smarthome.Entity.SceneEquipment;
import com.brarivio.smarthome.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface EquipmentApi {
    //数据model
    class ModifyEntity {
        /**
         * id and name are package-private fields with getters and setters, and no constructor sets
         * them.
         */
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Typed payload of httpGetEquipmentLastControl, holding an equipment id and a control value as
     * ints.
     */
    public class EquipmentState {
        private int equipmentId;
        private int control;

        public int getEquipmentId() {
            return equipmentId;
        }

        public void setEquipmentId(int equipmentId) {
            this.equipmentId = equipmentId;
        }

        public int getControl() {
            return control;
        }

        public void setControl(int control) {
            this.control = control;
        }
    }

    /**
     * The payload is itself a BaseEntity, so the reply is read as one BaseEntity nested inside
     * another.
     */
    @POST("api/Equipment/Create")
    Observable<BaseEntity<BaseEntity>> httpCreate(@Header("Authorization") String bearertoken, @Body RequestBody jsonBody);

    /**
     * Same GetMyEquipments path as HttpGetMyEquipments below, but this one parses the list into
     * EquipmentListEntity.ResultBean instead of MyEquipmentEntity.
     */
    @GET("api/Equipment/GetMyEquipments")
    Observable<BaseEntity<List<EquipmentListEntity.ResultBean>>> httpGetEquipment(@Header("Authorization") String bearertoken);

    @GET("api/Equipment/GetEquipmentLastControl/{equipmentId}")
    Observable<BaseEntity<EquipmentState>> httpGetEquipmentLastControl(@Header("Authorization") String bearertoken, @Path("equipmentId") long EquipmentId);

    /**
     * The id is a boxed Long, unlike the primitive long ids in the other methods.
     */
    @GET("api/Equipment/GetCmds/{id}")
    Observable<BaseEntity<ArrayList<CmdsEntity>>> httpGetCmds(@Header("Authorization") String bearertoken, @Path("id") Long id);

    @GET("api/Equipment/GetMyEquipments")
    Observable<BaseEntity<ArrayList<MyEquipmentEntity>>> HttpGetMyEquipments(@Header("Authorization") String bearertoken);

    /**
     * Two overloads post to the same Share path: one passes EquipmentId and Phone as form fields,
     * the other a prepared body.
     */
    @FormUrlEncoded
    @POST("api/Equipment/Share")
    Observable<BaseEntity> HttpShareEquipment(@Header("Authorization") String bearertoken, @Field("EquipmentId") Long equipmentId, @Field("Phone") String phone);

    @POST("api/Equipment/Share")
    Observable<BaseEntity> HttpShareEquipment(@Header("Authorization") String bearertoken, @Body RequestBody jsonbody);


    /**
     * The id goes in the path, so this DELETE sends no body.
     */
    @DELETE("api/Equipment/Remove/{id}")
    Observable<BaseEntity> httpDeleteEquipment(@Header("Authorization") String bearertoken, @Path("id") long id);

    /**
     * typeId fills the path. SkipCount and MaxResultCount go in the query string, so a caller
     * pages by moving SkipCount forward by MaxResultCount, for example 0, then 20, then 40 with a
     * page size of 20.
     */
    @GET("api/Equipment/GetProducts/{typeId}")
    Observable<BaseEntity<ProductEntity>> httpGetProducts(@Header("Authorization") String bearertoken, @Path("typeId") int typeId
            , @Query("SkipCount") int SkipCount, @Query("MaxResultCount") int MaxResultCount);

    /**
     * The QR code text is placed in the path as given, and Retrofit encodes it as a path segment.
     */
    @GET("api/Equipment/GetProductForQRCode/{code}")
    Observable<BaseEntity<SceneEquipment>> httpGetProductForQRCode(@Header("Authorization") String bearertoken, @Path("code") String code);

    @PUT("api/Equipment/Modify")
    Observable<BaseEntity> httpModify(@Header("Authorization") String bearertoken, @Body RequestBody jsonBody);
}

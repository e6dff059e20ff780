/*
 * Retrofit declarations for the family endpoints; each returns an RxJava Observable of BaseEntity
 * and sends the token as the Authorization header value exactly as given. Only httpGet types its
 * result, as FamilyEntity; the other three return a raw BaseEntity. AddressEntity mirrors
 * FamilyEntity's address fields and, having only setters, is useful only once serialized, for
 * example into the RequestBody that httpModifAddress takes.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.Entity.FamilyEntity;
import com.brarivio.smarthome.base.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The user's family (user group): its address and members.
 */
public interface FamilyAPI {

    /**
     * The fields are package-private with no getters; an int left unset goes out as 0.
     */
    class AddressEntity {
        int id;
        int provinceId;
        int cityId;
        int countyId;
        String address;

        public void setId(int id) {
            this.id = id;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCountyId(int countyId) {
            this.countyId = countyId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Prints every field with the address in quotes, for example AddressEntity{id=1,
         * provinceId=2, cityId=3, countyId=4, address='x'}.
         */
        @Override
        public String toString() {
            return "AddressEntity{id=" + id + ", provinceId=" + provinceId + ", cityId=" + cityId
                    + ", countyId=" + countyId + ", address='" + address + "'}";
        }
    }

    @GET("api/Family/Get")
    Observable<BaseEntity<FamilyEntity>> httpGet(@Header("Authorization") String token);

    @POST("api/Family/InvitationJoin/{phone}")
    Observable<BaseEntity> httpInvitationJoin(@Header("Authorization") String token, @Path("phone") String phone);

    /**
     * userId is a String here, unlike the int userId of FamilyEntity.MembersBean.
     */
    @DELETE("api/Family/RemoveMember/{userId}")
    Observable<BaseEntity> httpRemovember(@Header("Authorization") String token, @Path("userId") String userId);

    @PUT("api/Family/ModifyAddress")
    Observable<BaseEntity> httpModifAddress(@Header("Authorization") String token, @Body RequestBody jsonBody);
}

/*
 * Retrofit interface for three address lookups: provinces, cities by province id and counties by
 * city id. Each sends the bearer token in the Authorization header and returns an RxJava
 * Observable of BaseEntity wrapping a list of AddressEntity, which pairs a long key with a string
 * value.
 */
package com.brarivio.smarthome.api;

import com.brarivio.smarthome.base.BaseEntity;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface AddressApi {
    @GET("api/Address/GetProvinces")
    Observable<BaseEntity<ArrayList<AddressEntity>>> httpGetProvinces(@Header("Authorization") String bearertoken);

    @GET("api/Address/GetCitys/{provinceId}")
    Observable<BaseEntity<ArrayList<AddressEntity>>> httpGetCitys(@Header("Authorization") String bearertoken, @Path("provinceId") long provinceId);

    @GET("api/Address/GetCountys/{cityId}")
    Observable<BaseEntity<ArrayList<AddressEntity>>> httpGetConutrys(@Header("Authorization") String bearertoken, @Path("cityId") long cityId);

    /**
     * Element type for all three lookups. Each list entry carries a long key and a string value.
     */
    class AddressEntity {
        private long key;
        private String value;

        public long getKey() {
            return key;
        }

        public void setKey(long key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

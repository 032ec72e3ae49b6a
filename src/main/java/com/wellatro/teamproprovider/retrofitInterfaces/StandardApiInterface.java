/*
 * Declares the Retrofit endpoints for country and city lookups and registration; each is a POST
 * whose parameter is sent as the body, and StandardApiClass creates the proxy through ApiClient.
 */
package com.wellatro.teamproprovider.retrofitInterfaces;

import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyGetCountries;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyRegister;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCities;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCountries;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeRegister;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StandardApiInterface {

    /**
     * Shares the country_city path with getCities; the two differ only in the id StandardApiClass
     * puts in the body, 0 here, and in the response model Retrofit parses into.
     */
    @POST("country_city")
    Call<ResponeGetCountries> getAllCountries(@Body BodyGetCountries bodyGetCountries);

    /**
     * Same path and body type as getAllCountries, but the reply is parsed as ResponeGetCities.
     */
    @POST("country_city")
    Call<ResponeGetCities> getCities(@Body BodyGetCountries bodyGetCountries);

    /**
     * Posts the BodyRegister model to register.
     */
    @POST("register")
    Call<ResponeRegister > register(@Body BodyRegister bodyRegister);
}

/*
 * Thin static wrappers for the country, city and registration endpoints declared in
 * StandardApiInterface. Each method replaces the shared standardApiInterface field with a new
 * proxy from ApiClient.getClient() and returns the unexecuted Call for the caller to run.
 */
package com.wellatro.teamproprovider.retrofitInterfaces;

import com.wellatro.teamproprovider.ApiClient;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyGetCountries;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyRegister;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCities;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCountries;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeRegister;

import retrofit2.Call;

public class StandardApiClass {
    /**
     * Reassigned at the start of all three methods before use.
     */
    private static StandardApiInterface standardApiInterface ;

    /**
     * Requests countries by sending a BodyGetCountries with 0 as its first constructor argument,
     * where getCities passes a real id.
     */
    public static Call<ResponeGetCountries> getAllCountrys(String language){
        standardApiInterface = ApiClient.getClient().create(StandardApiInterface.class);
        return standardApiInterface.getAllCountries( new BodyGetCountries(0 , language));
    }
    /**
     * Passes cityId where getAllCountrys passes 0; both post to country_city, and only the
     * declared response type differs.
     */
    public static Call<ResponeGetCities> getCities(int cityId , String language){
        standardApiInterface = ApiClient.getClient().create(StandardApiInterface.class);
        return standardApiInterface.getCities(new BodyGetCountries(cityId , language));
    }
    /**
     * Forwards the registration model; the reply uses ResponeRegister, the type that
     * ServiceApiClass.login also returns.
     */
    public static Call<ResponeRegister> register(BodyRegister bodyRegister){
        standardApiInterface = ApiClient.getClient().create(StandardApiInterface.class);
        return standardApiInterface.register(bodyRegister);
    }
}

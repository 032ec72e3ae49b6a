package com.wellatro.teamproprovider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the SMS gateway. The system property sms.base.url, when set, replaces
 * SMS_BASE_URL.
 */
public class ApiClientForSms {

    public static final String SMS_BASE_URL = "https://sms-gateway.example/api/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("sms.base.url", SMS_BASE_URL))
                    .callbackExecutor(ApiClient.MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

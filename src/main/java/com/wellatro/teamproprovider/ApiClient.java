package com.wellatro.teamproprovider;

import android.os.Handler;
import android.os.Looper;

import com.wellatro.teamproprovider.layers.ServerConstant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the backend. The system property api.base.url, when set, replaces
 * ServerConstant.BASE_URL.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    /**
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    };

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", ServerConstant.BASE_URL))
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

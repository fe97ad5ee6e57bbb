/*
 * Builds a single Retrofit instance and creates the ApiService implementation from it. The RxJava
 * call adapter makes the service methods return Observables, and the Gson converter turns JSON
 * replies into model objects.
 */
package com.evvovik.ws.app;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService once against the backend's base URL.
 */
public class RestClient {
    private ApiService apiService;

    public RestClient(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in "/", so base_url must end with
        // one or construction throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}

/*
 * Declares one Retrofit call that posts a JSON body with a caller-supplied Authorization header to
 * the tickets endpoint.
 */
package com.bralerix.request;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ZendeskApi {

    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/v2/tickets.json")
    Call<Empty> feedback(@Header("Authorization") String auth, @Body RequestBody requestBody);
}

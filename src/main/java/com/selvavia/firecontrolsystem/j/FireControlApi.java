/*
 * Retrofit declarations for the server: postRequest posts a body to the relative path "api", and
 * fetchUrl gets whatever URL it is given.
 */
package com.selvavia.firecontrolsystem.j;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FireControlApi {

    /**
     * 发送请求
     * @param requestBody  发送的数据
     * @return  结果
     */
    @POST("api")
    Call<String> postRequest(@Body RequestBody requestBody);

    @GET
    Call<String> fetchUrl(@Url String url);
}

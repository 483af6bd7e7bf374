/*
 * Lazily builds one shared Retrofit instance that has an OkHttp client, a Gson converter for
 * response bodies and an RxJava 2 call adapter, so service methods can return Observables.
 * create() turns a service interface into a working implementation.
 */
package com.zn.promag.data.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例。服务器地址取系统属性 promag.server(须以 / 结尾), 默认本机 8686 端口;
 * 在第一次请求前设置才生效。
 */
public class RetrofitClient {

    /**
     * Seconds, used for the connect, read and write timeouts.
     */
    private static final int TIME_OUT = 20;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile RetrofitClient instance;

    private Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("promag.server", "http://localhost:8686/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        // The second null check inside the lock stops two threads that both saw null from building
        // two clients.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

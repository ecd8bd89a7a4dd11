/*
 * Builds a new Retrofit on each call, over a client that shares one static disk cache and turns
 * any non-success HTTP status into an IOException. The two public methods differ only in the
 * Cache-Control interceptor they add: getRetrofit rewrites responses coming from the network,
 * getCachedRetrofit rewrites the request before the cache is consulted.
 */
package com.fenvetra.dukan.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Both services share one OkHttp cache in the app's cache folder: the live one stores every
 * answer in it, the cached one answers from it without asking the server. An answer that is not
 * a success, a missing cached one included, reaches the callback's onFailure.
 */
public class RetrofitManager {
    private static Cache cache;
    private final Context context;

    public RetrofitManager(Context context) {
        this.context = context;
    }

    public Retrofit getRetrofit() {
        return build(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor this changes the response before the cache stores it,
                // so each success is cached but already stale, and later live calls go back to the
                // server.
                return chain.proceed(chain.request()).newBuilder()
                        .header("Cache-Control", "public, max-age=0").build();
            }
        }, true);
    }

    public Retrofit getCachedRetrofit() {
        return build(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // max-stale=2419200 seconds accepts cached copies up to 28 days past their expiry.
                return chain.proceed(chain.request().newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=2419200").build());
            }
        }, false);
    }

    private Retrofit build(Interceptor interceptor, boolean network) {
        File dir = new File(context.getCacheDir(), "http");
        synchronized (RetrofitManager.class) {
            // OkHttp expects one Cache per directory, so the existing one is reused unless this
            // context's cache folder differs.
            if (cache == null || !cache.directory().equals(dir)) {
                // 10 * 1024 * 1024 = 10,485,760 bytes, the most the cache may hold.
                cache = new Cache(dir, 10 * 1024 * 1024);
            }
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder().cache(cache).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (!response.isSuccessful()) {
                    // Closing the body releases the connection before the error is thrown.
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                return response;
            }
        });
        if (network) {
            client.addNetworkInterceptor(interceptor);
        } else {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(Config.Base_URL)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

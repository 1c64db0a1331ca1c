/*
 * Fetches the remote Config as JSON through Retrofit and RxJava. Each fetchConfig builds a fresh
 * Gson-backed API on the io scheduler and hands the result to a RetrofitItemAction on the main
 * thread. The subscription goes into the caller's CompositeDisposable, so clearing it drops any
 * pending callback.
 */
package com.custom.service.config;

import com.custom.model.Config;
import com.custom.service.RetrofitItemAction;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class RetrofitClient {

    private final String baseUrl;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static RetrofitClient getInstance(String baseUrl) {
        return new RetrofitClient(baseUrl);
    }

    /**
     * Fetches the config at the given url; the result, or any failure (building the request
     * included), reaches the action on the main thread.
     */
    public void fetchConfig(String url, CompositeDisposable compositeDisposable, RetrofitItemAction<Config> action) {
        // defer postpones createApi until subscription, so an invalid base URL throws inside the
        // stream and reaches onFailure instead of the caller.
        compositeDisposable.add(Single.defer(() -> createApi().getConfig(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action::onSuccess, action::onFailure));
    }

    private ConfigApi createApi() {
        // Retrofit needs a base URL ending in a slash; an absolute url passed to getConfig
        // replaces the base entirely.
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ConfigApi.class);
    }

    private interface ConfigApi {
        @GET
        Single<Config> getConfig(@Url String url);
    }
}

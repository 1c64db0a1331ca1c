/*
 * Downloads a Config from downloadLink through RetrofitClient and reports the outcome to a
 * FetchConfigAction. The constructor watches internet connectivity for the object's whole life. A
 * fetch that fails with an IOException sets isRequested, and the next connected event retries
 * requestData with the action passed to the constructor. safelyDispose ends both the connectivity
 * watch and the requests held in compositeDisposable.
 */
package com.custom.service.config;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.model.Config;
import com.custom.service.RetrofitItemAction;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class FetchConfig {

    private String downloadLink;
    private Disposable internetDisposable;
    private CompositeDisposable compositeDisposable;
    /**
     * Starts false, so connectivity events do nothing until a request has failed with an
     * IOException; success resets it.
     */
    private Boolean isRequested = false;

    public FetchConfig(String downloadLink, FetchConfigAction fetchConfigAction) {
        this.downloadLink = downloadLink;
        this.compositeDisposable = new CompositeDisposable();

        this.internetDisposable = ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnectedToInternet -> {

                    if (isConnectedToInternet && isRequested)
                        requestData(fetchConfigAction);
                });
    }

    public void requestData(FetchConfigAction fetchConfigAction) {

        URL url;
        String baseUrl;
        try {
            url = new URL(downloadLink);
            // The base URL keeps only protocol and host, dropping port and path, while the full
            // downloadLink goes to fetchConfig separately; a malformed link returns without
            // calling onFailed.
            baseUrl = url.getProtocol() + EnigmaUtils.enigmatization(new byte[]{}) + url.getHost();
        } catch (MalformedURLException e) {
            return;
        }

        RetrofitClient.getInstance(baseUrl).fetchConfig(downloadLink, compositeDisposable, new RetrofitItemAction<Config>() {
            @Override
            public void onSuccess(Config config) {
                super.onSuccess(config);

                fetchConfigAction.onSuccess(config);

                isRequested = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                fetchConfigAction.onFailed();
                // Only IOException arms a retry; any other failure is reported once and not
                // retried.
                if (throwable instanceof IOException)
                    isRequested = true;
            }
        });

    }

    public interface FetchConfigAction {

        void onSuccess(Config config);

        void onFailed();

    }

    public void safelyDispose() {
        safelyDispose(internetDisposable, compositeDisposable);
    }

    /**
     * Null or already-disposed entries are skipped, so calling safelyDispose twice does no harm.
     */
    private void safelyDispose(Disposable... disposables) {
        for (Disposable subscription : disposables) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }
}

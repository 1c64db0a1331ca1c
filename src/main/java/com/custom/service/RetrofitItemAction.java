/*
 * Default Retrofit callback for a result of type T: success logs the result's toString when it is
 * non-null, and failure logs a fixed message; overrides call super to keep this logging.
 */
package com.custom.service;

import android.util.Log;

import com.garvalix.enigma.EnigmaUtils;

public class RetrofitItemAction<T> {
    private static final String TAG = RetrofitItemAction.class.getName();

    public void onSuccess(T baseModel) {
        logList(baseModel);
    }

    public void onFailure(Throwable throwable) {
        Log.e(TAG, EnigmaUtils.enigmatization(new byte[]{}));
    }

    private void logList(T t) {
        if (t != null) {
            Log.e(TAG, EnigmaUtils.enigmatization(new byte[]{}) + t.toString());
        }
    }

}

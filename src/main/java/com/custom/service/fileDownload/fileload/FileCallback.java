/*
 * A Retrofit callback that writes a downloaded response body to destFileDir/destFileName and
 * reports progress. The constructor subscribes to FileLoadEvent on RxBus and forwards each event
 * to the abstract progress method on the main thread. onResponse writes the file on the
 * computation scheduler, then calls onSuccess or onFailure on the main thread. Both dispose the
 * progress and save subscriptions, so one instance serves one download, and overrides must call
 * super to keep that cleanup.
 */
package com.custom.service.fileDownload.fileload;

import android.util.Log;

import com.garvalix.enigma.EnigmaUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class FileCallback implements Callback<ResponseBody> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // Safe from the constructor because field initializers, including rxSubscriptions, run
        // before the constructor body whatever their position in the class.
        subscribeLoadProgress();
    }

    public void onSuccess(File file) {
        unsubscribe();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        unsubscribe();
    }

    /**
     * Receives every FileLoadEvent posted on the bus, not only those for this file, until
     * unsubscribed.
     */
    public abstract void progress(long progress, long total);


    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        saveFileSubscriptions.add(
                Observable.fromCallable(() -> {
                            // A null response skips writing but still reaches onSuccess with the
                            // destination File.
                            if (response != null) {
                                saveFile(response);
                            }
                            return true;
                        }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            final File file = new File(destFileDir, destFileName);
                            onSuccess(file);
                        }, throwable -> {
                            onFailure(call, throwable);
                            Log.e(EnigmaUtils.enigmatization(new byte[]{}), throwable.toString());
                        }));
    }


    private void saveFile(Response<ResponseBody> response) throws Exception {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            ResponseBody body = response.body();
            // Retrofit leaves body null for non-2xx responses, so HTTP errors end here as an
            // HttpException and reach onFailure.
            if (body == null) {
                throw new HttpException(response);
            }
            is = body.byteStream();
            File dir = new File(destFileDir);
            // The mkdirs result is not checked; if the directory cannot be made, the
            // FileOutputStream constructor throws and the failure path runs.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            // FileOutputStream truncates any existing file with the same name.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so the Observable errors and onFailure runs; close errors in finally are
            // swallowed so they cannot replace this exception.
            throw e;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Rxbus
     */
    private final CompositeDisposable rxSubscriptions = new CompositeDisposable();
    private final CompositeDisposable saveFileSubscriptions = new CompositeDisposable();
    private void subscribeLoadProgress() {
        rxSubscriptions.add(
                RxBus.getDefault().toObservable(FileLoadEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileLoadEvent -> progress(fileLoadEvent.getProgress(), fileLoadEvent.getTotal())));
    }

    private void unsubscribe() {
        if (!rxSubscriptions.isDisposed()) {
            // A disposed CompositeDisposable disposes anything added later at once, so another
            // onResponse on this instance would write nothing.
            rxSubscriptions.dispose();
        }
        if (!saveFileSubscriptions.isDisposed()) {
            saveFileSubscriptions.dispose();
        }
    }

}

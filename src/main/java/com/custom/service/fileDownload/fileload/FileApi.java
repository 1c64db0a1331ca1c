/*
 * Streams a file download with Retrofit and reports its progress. Every response body passes
 * through ProgressBody, which posts a FileLoadEvent on the default RxBus for each chunk read,
 * while the FileCallback gets the body on the main thread. The last started call is kept in a
 * static field so cancelLoading can stop it from anywhere.
 */
package com.custom.service.fileDownload.fileload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class FileApi {

    /**
     * Static and shared by every instance, so it holds only the most recently started download; an
     * earlier one can no longer be cancelled here.
     */
    private static Call<ResponseBody> loading;

    private final FileService service;

    private FileApi(String url) {
        // Every body read through this client posts its progress on the RxBus
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    // The response keeps its status and headers; only its body is swapped for the
                    // counting wrapper.
                    okhttp3.Response response = chain.proceed(chain.request());
                    return response.newBuilder().body(new ProgressBody(response.body())).build();
                })
                .build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Resolving "/" keeps just the scheme, host and port of url, and HttpUrl.get throws
        // IllegalArgumentException for a malformed one; the main-thread executor delivers
        // callbacks there.
        service = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .client(client)
                .callbackExecutor(mainThread::post)
                .build()
                .create(FileService.class);
    }

    public static FileApi getInstance(String url) {
        return new FileApi(url);
    }

    /**
     * Downloads the url; the callback saves the body and hears of the progress.
     */
    public void downloadFile(String url, FileCallback callback) {
        // @Streaming leaves the body unread when the callback runs, so progress events fire while
        // the callback reads it, on whichever thread does the reading.
        loading = service.download(url);
        loading.enqueue(callback);
    }

    /**
     * Cancels the download in flight, if any.
     */
    public static void cancelLoading() {
        if (loading != null) {
            loading.cancel();
        }
    }

    private interface FileService {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so every caller reads the same stream and the byte count is
            // never restarted.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long bytesRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            bytesRead += read;
                            // progress is cumulative; total is the declared length, which is -1
                            // when the server sends none, so no percentage follows in that case.
                            RxBus.getDefault().post(new FileLoadEvent(contentLength(), bytesRead));
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}

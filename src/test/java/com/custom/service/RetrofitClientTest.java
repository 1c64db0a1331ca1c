/*
 * Checks that RetrofitClient.fetchConfig delivers each of three responses to the matching
 * RetrofitItemAction method. A served JSON config goes to onSuccess, a 500 goes to onFailure as an
 * HttpException, and a refused connection after shutdown goes to onFailure as an IOException. The
 * fetch helper clears a shared outcome slot and blocks until a callback fills it. The calls
 * therefore run one at a time, in the order the server's queue expects.
 */
package com.custom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.custom.Screens;
import com.custom.model.Config;
import com.custom.service.config.RetrofitClient;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /**
     * Single-element array, so the anonymous callback can write the result that fetch polls for.
     */
    private final Object[] outcome = new Object[1];

    private void fetch(MockWebServer server) throws InterruptedException {
        // Cleared first, or the previous call's result would end the next wait at once.
        outcome[0] = null;
        String base = "http://127.0.0.1:" + server.getPort();
        RetrofitClient.getInstance(base).fetchConfig(base + "/public/config/app.json", new CompositeDisposable(),
                new RetrofitItemAction<Config>() {
                    @Override
                    public void onSuccess(Config config) {
                        outcome[0] = config;
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        outcome[0] = throwable;
                    }
                });
        Screens.waitFor(() -> outcome[0] != null);
    }

    @Test
    public void servedConfigReachesOnSuccessAndEachFailureReachesOnFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"admobInterstitial\":\"unit-7\",\"promote\":true,\"games\":0}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        fetch(server);
        // The recorded path shows the full config URL was requested as given.
        assertEquals("/public/config/app.json", server.takeRequest().getPath());
        ((Config) outcome[0]).applyConfig(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("unit-7", prefs.getString("admobInterstitial", null));
        assertTrue(prefs.getBoolean("promote", false));

        fetch(server);
        assertEquals(500, ((HttpException) outcome[0]).code());

        server.shutdown();
        // After shutdown nothing listens on the port, so the call fails while connecting.
        fetch(server);
        assertTrue(outcome[0] instanceof IOException);
    }
}

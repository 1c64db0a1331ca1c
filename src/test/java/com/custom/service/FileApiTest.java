/*
 * Drives FileApi downloads against a local MockWebServer and checks three outcomes in order: a
 * full download, one cancelled through a dialog's negative button, and a 404. A FileCallback
 * subclass records what each download reports. The server hands out its queued responses in order,
 * so the throttled body must be queued second, and the 404 is queued only after the slow download
 * has ended. Each step blocks on Screens.waitFor until the callback has set its result.
 */
package com.custom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.custom.Screens;
import com.custom.gamelist.GamesListActivity;
import com.custom.service.fileDownload.HDialogBuilder;
import com.custom.service.fileDownload.fileload.FileApi;
import com.custom.service.fileDownload.fileload.FileCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class FileApiTest {

    /**
     * Keeps the last progress report and the final outcome, a File or a Throwable, so the test
     * thread can poll them after starting a download.
     */
    private static class Download extends FileCallback {
        Object result;
        long progress;
        long total;

        Download(String dir, String name) {
            super(dir, name);
        }

        @Override
        public void onSuccess(File file) {
            // result is set only after super returns, so the test's wait ends after FileCallback's
            // own handling of the file has run.
            super.onSuccess(file);
            result = file;
        }

        @Override
        public void progress(long progress, long total) {
            // Each call replaces the values rather than adding to them, so after the whole body
            // both fields equal its length, 65536 bytes, as the first assertions expect.
            this.progress = progress;
            this.total = total;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            super.onFailure(call, throwable);
            result = throwable;
        }
    }

    // GamesListActivity.startDownload stops at GamesListActivity.java:409 (Utils.getDisplayName decodes
    // with a hidden charset name): the download is joined here as startDownload joins it.
    @Test
    public void downloadSavesTheGameWithProgressAndFailsWhenCancelledOrMissing() throws Exception {
        GamesListActivity activity = Screens.openGamesList();
        // 64 * 1024 = 65536 zero bytes; only the length is compared, never the content.
        byte[] rom = new byte[64 * 1024];
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(rom)));
        // Throttled to 1024 bytes per 50 ms, so the 65536-byte body takes about 64 × 50 ms = 3.2
        // s, which leaves time to press cancel mid-transfer.
        server.enqueue(new MockResponse().setBody(new Buffer().write(rom)).throttleBody(1024, 50, TimeUnit.MILLISECONDS));
        String url = server.url("/roms/game.zip").toString();
        String dir = activity.getFilesDir().getPath();

        Download whole = new Download(dir, "game.zip");
        FileApi.getInstance(url).downloadFile(url, whole);
        // Either callback ends the wait, so a failure here is caught by the cast on the next line
        // rather than by a timeout.
        Screens.waitFor(() -> whole.result != null);
        assertEquals(rom.length, ((File) whole.result).length());
        assertEquals(rom.length, whole.total);
        assertEquals(rom.length, whole.progress);

        Download slow = new Download(dir, "slow.zip");
        FileApi.getInstance(url).downloadFile(url, slow);
        new HDialogBuilder(activity).setCustomView(new TextView(activity)).title("Download Progress")
                .nBtnText("cancel").nBtnClickListener(v -> FileApi.cancelLoading()).show();
        // Waiting for some progress makes the cancel land while bytes are still arriving, not
        // before the request has started.
        Screens.waitFor(() -> slow.progress > 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> slow.result != null);
        // The cancelled download must end in onFailure and leave a partial file shorter than the
        // 65536-byte body.
        assertTrue(slow.result instanceof Throwable);
        assertTrue(new File(dir, "slow.zip").length() < rom.length);

        server.enqueue(new MockResponse().setResponseCode(404));
        Download missing = new Download(dir, "missing.zip");
        FileApi.getInstance(url).downloadFile(url, missing);
        Screens.waitFor(() -> missing.result != null);
        assertTrue(missing.result instanceof HttpException);
        // A 404 must reach onFailure as an HttpException without creating the target file.
        assertFalse(new File(dir, "missing.zip").exists());
        server.shutdown();
    }
}

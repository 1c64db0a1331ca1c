/*
 * Immutable progress snapshot posted on RxBus: total is the declared body length and progress the
 * bytes read so far.
 */
package com.custom.service.fileDownload.fileload;

public class FileLoadEvent {

    private final long total;
    private final long progress;

    public FileLoadEvent(long total, long progress) {
        this.total = total;
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public long getProgress() {
        return progress;
    }
}

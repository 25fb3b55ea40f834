/*
 * Receives each progress report for one file and updates the shared DownloadStatus in place.
 * doneBefore holds the bytes of files already finished. index and count place this file among all
 * the files.
 */
package unnamed;

/**
 * Turns the byte progress of one file of a model download into the overall progress of the model.
 * With a known total the percentage counts bytes, otherwise it counts files.
 */
public final class DownloadProgressListener {
    public final long doneBefore;
    public final long totalBytes;
    public final DownloadStatus status;
    public final int index;
    public final int count;

    public DownloadProgressListener(long doneBefore, long totalBytes, DownloadStatus status, int index, int count) {
        this.doneBefore = doneBefore;
        this.totalBytes = totalBytes;
        this.status = status;
        this.index = index;
        this.count = count;
    }

    public void onProgress(long received, long fileTotal, double mbPerSec) {
        long done = doneBefore + received;
        // Converts to megabytes rounded to one decimal; 15,728,640 bytes gives 15.0.
        status.downloadedMb = Math.round(done / (1024.0 * 1024.0) * 10.0) / 10.0;
        status.speed = mbPerSec;
        if (totalBytes > 0) {
            status.totalMb = Math.round(totalBytes / (1024.0 * 1024.0) * 10.0) / 10.0;
            // min caps the value at 100 if more bytes arrive than the total predicted.
            status.progress = (int) Math.min(100, Math.round((double) done / totalBytes * 100.0));
        } else {
            double filePart = fileTotal > 0 ? (double) received / fileTotal : 0;
            // Take file index 1 of 4, half received: (1 + 0.5) / 4 * 100 = 37.5, which rounds to
            // 38. An unknown file size counts the current file as 0% done.
            status.progress = (int) Math.min(100, Math.round((index + filePart) / count * 100.0));
        }
    }
}

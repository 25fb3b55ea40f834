/*
 * Plain mutable fields with no locking. The strings start empty rather than null, and the numbers
 * stay zero until the first progress report.
 */
package unnamed;

/**
 * Progress of one model download, written by the download thread and reported by
 * LocalModelServer's /api/download_status. state is "downloading", "complete" or "error".
 */
public final class DownloadStatus {
    public String state = "";
    public String currentFile = "";
    public int progress;
    public double downloadedMb;
    public double totalMb;
    public double speed;
    public String errorMessage = "";
}

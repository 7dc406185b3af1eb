// Stand-in for the DownloadInstaller library (com.zenglb:downloadinstaller): what a download reports, on the
// main thread.
package com.zenglb.downloadinstaller;

public interface DownloadProgressCallBack {
    /** Percent done, 0 to 100. */
    void downloadProgress(int progress);

    void downloadException(Exception e);

    void onInstallStart();
}

// Stand-in for com.lzy.net:okserver (not served by any registry): holds the one DownloadManager
// (a plain singleton here, no Android service).
package com.lzy.okserver.download;

public class DownloadService {

    private static DownloadManager sManager;

    private DownloadService() {
    }

    public static synchronized DownloadManager getDownloadManager() {
        if (sManager == null) {
            sManager = new DownloadManager();
        }
        return sManager;
    }
}

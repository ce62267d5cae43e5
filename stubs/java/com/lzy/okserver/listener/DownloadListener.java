// Stand-in for com.lzy.net:okserver (not served by any registry): the listener a download task
// reports to; every method is called on the main thread.
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

public abstract class DownloadListener {

    private Object userTag;

    /** Bytes arrived or the state changed. */
    public abstract void onProgress(DownloadInfo downloadInfo);

    /** The whole file is in DownloadInfo.getTargetPath(). */
    public abstract void onFinish(DownloadInfo downloadInfo);

    /** HTTP error or IO failure; the task is in state ERROR. */
    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}

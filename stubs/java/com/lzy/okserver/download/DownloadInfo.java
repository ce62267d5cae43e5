// Stand-in for com.lzy.net:okserver (not served by any registry): the state of one download task,
// written by the DownloadManager's worker thread and read by the app on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.listener.DownloadListener;

public class DownloadInfo {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private String taskKey;
    private String url;
    private String fileName;
    private String targetPath;
    private volatile GetRequest request;
    private volatile DownloadListener listener;
    private volatile Object data;
    private volatile int state = NONE;
    private volatile long totalLength;
    private volatile long downloadLength;
    private volatile long networkSpeed;

    /** The running or queued transfer, if any (owned by DownloadManager). */
    DownloadManager.Task task;

    public String getTaskKey() {
        return taskKey;
    }

    void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public GetRequest getRequest() {
        return request;
    }

    public void setRequest(GetRequest request) {
        this.request = request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** One of NONE, WAITING, DOWNLOADING, PAUSE, FINISH, ERROR. */
    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    /** Total size in bytes, 0 while unknown. */
    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /** 0..1; 1 when finished. */
    public float getProgress() {
        if (state == FINISH) {
            return 1f;
        }
        long total = totalLength;
        return total > 0 ? Math.min(1f, (float) downloadLength / total) : 0f;
    }

    /** Bytes per second over the last progress interval. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + taskKey + ", state=" + state + ", " + downloadLength + "/" + totalLength
                + ", " + targetPath + "}";
    }
}

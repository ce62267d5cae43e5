// Stand-in for com.lzy.net:okserver (not served by any registry): keeps the download tasks in
// memory and downloads each with OkHttp on a background thread into the target folder;
// listener callbacks run on the main thread. A paused task resumes with a Range request when
// the file on disk still matches what was downloaded, and starts over otherwise.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    private static final int MAX_RUNNING = 3;
    private static final long PROGRESS_INTERVAL_NANOS = 200000000L;

    /**
     * Tasks live only in this list, so none survive the process, unlike okserver, which saves them
     * in its database and reloads them when the manager is built.
     */
    private final List<DownloadInfo> tasks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "download");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile String targetFolder;

    DownloadManager() {
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetFolder() {
        String folder = targetFolder;
        if (folder == null) {
            folder = Environment.getExternalStorageDirectory() + File.separator + "download";
        }
        return folder;
    }

    /**
     * Adds a task saved as targetFolder/fileName and starts it. For a known taskKey the request and
     * listener are replaced and a paused, failed or not started task is resumed.
     */
    public void addTask(String fileName, String taskKey, GetRequest request, DownloadListener listener) {
        if (taskKey == null) {
            return;
        }
        if (request == null) {
            request = OkGo.get(taskKey);
        }
        DownloadInfo info;
        synchronized (this) {
            info = find(taskKey);
            if (info == null) {
                info = new DownloadInfo();
                info.setTaskKey(taskKey);
                info.setUrl(request.getUrl());
                if (fileName == null || fileName.isEmpty()) {
                    fileName = nameFromUrl(request.getUrl());
                }
                info.setFileName(fileName);
                info.setTargetPath(new File(getTargetFolder(), fileName).getPath());
                tasks.add(info);
            }
        }
        info.setRequest(request);
        if (listener != null) {
            info.setListener(listener);
        }
        int state = info.getState();
        if (state == DownloadInfo.WAITING || state == DownloadInfo.DOWNLOADING) {
            return;
        }
        if (state == DownloadInfo.FINISH && new File(info.getTargetPath()).isFile()) {
            return;
        }
        start(info, state == DownloadInfo.FINISH);
    }

    public synchronized List<DownloadInfo> getAllTask() {
        return new ArrayList<>(tasks);
    }

    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        return find(taskKey);
    }

    /** Stops the transfer of a waiting or running task; its state becomes PAUSE. */
    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        synchronized (info) {
            int state = info.getState();
            if (state != DownloadInfo.WAITING && state != DownloadInfo.DOWNLOADING) {
                return;
            }
            stop(info);
            info.setNetworkSpeed(0);
            info.setState(DownloadInfo.PAUSE);
        }
        postProgress(info);
    }

    /** Downloads the task again from the first byte. */
    public void restartTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null) {
            start(info, true);
        }
    }

    /** Stops the task, forgets it and deletes its file. */
    public void removeTask(String taskKey) {
        DownloadInfo info;
        synchronized (this) {
            info = find(taskKey);
            if (info == null) {
                return;
            }
            tasks.remove(info);
        }
        synchronized (info) {
            stop(info);
            if (info.getState() != DownloadInfo.FINISH) {
                info.setState(DownloadInfo.NONE);
            }
        }
        if (info.getTargetPath() != null) {
            new File(info.getTargetPath()).delete();
        }
    }

    public void removeAllTask() {
        for (DownloadInfo info : getAllTask()) {
            removeTask(info.getTaskKey());
        }
    }

    private DownloadInfo find(String taskKey) {
        for (DownloadInfo info : tasks) {
            if (info.getTaskKey().equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    private void start(DownloadInfo info, boolean fromScratch) {
        synchronized (info) {
            stop(info);
            if (fromScratch) {
                info.setDownloadLength(0);
                info.setTotalLength(0);
            }
            info.setNetworkSpeed(0);
            info.setState(DownloadInfo.WAITING);
            Task task = new Task(info);
            info.task = task;
            executor.execute(task);
        }
        postProgress(info);
    }

    private static void stop(DownloadInfo info) {
        if (info.task != null) {
            info.task.cancel();
            info.task = null;
        }
    }

    private static String nameFromUrl(String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    private void postProgress(final DownloadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getListener();
                if (listener != null) {
                    listener.onProgress(info);
                }
            }
        });
    }

    private void postFinish(final DownloadInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getListener();
                if (listener != null) {
                    listener.onProgress(info);
                    listener.onFinish(info);
                }
            }
        });
    }

    private void postError(final DownloadInfo info, final String errorMsg, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getListener();
                if (listener != null) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }

    /** One transfer of one task; cancel() (pause, restart, remove) makes it stop silently. */
    final class Task implements Runnable {

        private final DownloadInfo info;
        private volatile boolean canceled;
        private volatile Call call;

        Task(DownloadInfo info) {
            this.info = info;
        }

        void cancel() {
            canceled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void run() {
            synchronized (info) {
                if (canceled) {
                    return;
                }
                info.setState(DownloadInfo.DOWNLOADING);
            }
            postProgress(info);
            try {
                download();
            } catch (Exception e) {
                fail(e.getMessage() != null ? e.getMessage() : e.toString(), e);
            }
        }

        private void download() throws IOException {
            File file = new File(info.getTargetPath());
            String folder = new File(getTargetFolder()).getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(folder)) {
                throw new IOException("file outside the target folder: " + file);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create folder " + parent);
            }

            long start = info.getDownloadLength();
            long total = info.getTotalLength();
            if (start <= 0 || file.length() != start || (total > 0 && start >= total)) {
                start = 0;
            }
            Request.Builder builder = info.getRequest().buildRequest().newBuilder();
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            Call c = OkGo.getOkHttpClient().newCall(builder.build());
            call = c;
            if (canceled) {
                c.cancel();
                return;
            }

            Response response = c.execute();
            try {
                if (!response.isSuccessful()) {
                    String msg = "HTTP " + response.code();
                    fail(msg, new IOException(msg + " for " + response.request().url()));
                    return;
                }
                boolean append = start > 0 && response.code() == 206;
                if (!append) {
                    start = 0;
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                info.setDownloadLength(start);
                info.setTotalLength(length >= 0 ? start + length : 0);
                postProgress(info);

                byte[] buffer = new byte[8192];
                long lastTime = System.nanoTime();
                long lastBytes = start;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (canceled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        long done = info.getDownloadLength() + n;
                        info.setDownloadLength(done);
                        long now = System.nanoTime();
                        if (now - lastTime >= PROGRESS_INTERVAL_NANOS) {
                            info.setNetworkSpeed((done - lastBytes) * 1000000000L / (now - lastTime));
                            lastTime = now;
                            lastBytes = done;
                            postProgress(info);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                response.close();
            }

            synchronized (info) {
                if (canceled) {
                    return;
                }
                if (info.getTotalLength() <= 0) {
                    info.setTotalLength(info.getDownloadLength());
                }
                info.setNetworkSpeed(0);
                info.setState(DownloadInfo.FINISH);
                if (info.task == this) {
                    info.task = null;
                }
            }
            postFinish(info);
        }

        private void fail(String errorMsg, Exception e) {
            synchronized (info) {
                if (canceled) {
                    return;
                }
                info.setNetworkSpeed(0);
                info.setState(DownloadInfo.ERROR);
                if (info.task == this) {
                    info.task = null;
                }
            }
            postError(info, errorMsg, e);
        }
    }
}

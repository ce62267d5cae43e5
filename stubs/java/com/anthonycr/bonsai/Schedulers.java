// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): io() runs work on
// background threads, main() on the main Looper.
package com.anthonycr.bonsai;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Schedulers {

    private static Scheduler sIo;
    private static Scheduler sMain;

    private Schedulers() {
    }

    public static synchronized Scheduler io() {
        if (sIo == null) {
            final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "bonsai-io");
                    t.setDaemon(true);
                    return t;
                }
            });
            sIo = new Scheduler() {
                @Override
                public void execute(Runnable command) {
                    executor.execute(command);
                }
            };
        }
        return sIo;
    }

    public static synchronized Scheduler main() {
        if (sMain == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sMain = new Scheduler() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
        return sMain;
    }
}

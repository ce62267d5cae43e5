// Stand-in for com.zhy:okhttputils (not served by any registry): one built request, sent
// asynchronously with OkHttp; the result reaches the callback on the main thread unless
// cancel() was called first.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private volatile Call call;
    private volatile boolean canceled;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        if (canceled) {
            return;
        }
        call = OkHttpUtils.getOkHttpClient().newCall(request);
        if (canceled) {
            call.cancel();
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, c, new IOException("HTTP " + response.code()
                                + " for " + request.url()));
                        return;
                    }
                    deliverResponse(callback, response.body().string());
                } catch (IOException e) {
                    deliverError(callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Cancels the request; no callback is delivered after this (when called on the main thread). */
    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public Request getRequest() {
        return request;
    }

    private void deliverError(final StringCallback callback, final Call c, final Exception e) {
        // Once cancel() has been called, this stub delivers no callback at all, whereas
        // okhttputils reports a canceled call to onError with an IOException.
        if (callback == null || canceled) {
            return;
        }
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onError(c, e, 0);
                }
            }
        });
    }

    private void deliverResponse(final StringCallback callback, final String body) {
        if (callback == null || canceled) {
            return;
        }
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onResponse(body, 0);
                }
            }
        });
    }
}

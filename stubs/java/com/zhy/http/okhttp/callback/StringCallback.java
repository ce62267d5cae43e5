// Stand-in for com.zhy:okhttputils (not served by any registry): the callback the app subclasses.
// Both methods run on the main thread; id is always 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** Network failure, or a response whose code is not 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx response. */
    public abstract void onResponse(String response, int id);
}

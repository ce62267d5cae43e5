// Stand-in for com.zhy:okhttputils (not served by any registry): collects the url and form
// parameters of a POST and turns them into a RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        if (key != null) {
            form.add(key, value == null ? "" : value);
        }
        return this;
    }

    public RequestCall build() {
        Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .build();
        return new RequestCall(request);
    }
}

package com.draradex.yoostore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draradex.yoostore.R;

/**
 * 图片加载(Glide)。key is the cache signature of the image: the same url with another key is
 * fetched again. A null key means no signature (Glide's StringSignature rejects null).
 * Loads for a destroyed Activity or a detached Fragment are skipped, since Glide throws on them.
 */
public class ImageLoader {

    private static volatile ImageLoader sInstance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载网络图片,加载中和失败时显示默认的应用图标
     */
    public void loadImageWithDefault(Context context, String url, String key, ImageView imageView) {
        loadImageWithDefault(context, url, key, R.drawable.cover1_default, imageView);
    }

    /**
     * 加载网络图片,加载中和失败时显示 defaultRes
     */
    public void loadImageWithDefault(Context context, String url, String key, int defaultRes, ImageView imageView) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        withDefault(Glide.with(context).load(url), key, defaultRes).into(imageView);
    }

    /**
     * 在 Fragment 中加载网络图片,加载中和失败时显示 defaultRes;请求随 Fragment 的生命周期暂停和取消
     */
    public void loadImageWithDefault(Fragment fragment, String url, String key, int defaultRes, ImageView imageView) {
        if (imageView == null || fragment == null || !fragment.isAdded() || !canLoad(fragment.getActivity())) {
            return;
        }
        withDefault(Glide.with(fragment).load(url), key, defaultRes).into(imageView);
    }

    /**
     * 加载本地文件路径或网络图片,没有占位图:失败时 ImageView 保持原来的背景.
     * A local file is not put into the disk cache, since it is on disk already.
     */
    public void loadImageWithDefaults(Context context, String path, String key, ImageView imageView) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(path);
        if (key != null) {
            request = request.signature(new StringSignature(key));
        }
        if (path != null && path.startsWith("/")) {
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(imageView);
    }

    private DrawableRequestBuilder<String> withDefault(DrawableRequestBuilder<String> request, String key, int defaultRes) {
        request = request.placeholder(defaultRes).error(defaultRes);
        if (key != null) {
            request = request.signature(new StringSignature(key));
        }
        return request;
    }

    /**
     * False for null and for a destroyed Activity, also when it is wrapped (e.g. a Dialog's
     * themed context), as Glide looks through ContextWrappers the same way.
     */
    private boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return !((Activity) current).isDestroyed();
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return true;
    }
}

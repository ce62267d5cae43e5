// Stand-in for com.zhy:autolayout (not served by any registry): scales a view's pixel values,
// taken as pixels of the design screen (manifest meta-data design_width / design_height,
// default 1920x1080), to the real screen. Horizontal values follow the width ratio, vertical
// values and text size the height ratio. Each view is scaled at most once.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final Set<View> SIZED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private static int sDesignWidth;
    private static int sDesignHeight;

    private AutoUtils() {
    }

    /** Scales width and height, margins, padding and (for a TextView) text size. */
    public static void auto(View view) {
        if (view == null || !SCALED.add(view)) {
            return;
        }
        autoSize(view);
        float sx = scaleX(view);
        float sy = scaleY(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = scale(mlp.leftMargin, sx);
            mlp.topMargin = scale(mlp.topMargin, sy);
            mlp.rightMargin = scale(mlp.rightMargin, sx);
            mlp.bottomMargin = scale(mlp.bottomMargin, sy);
            view.setLayoutParams(mlp);
        }
        view.setPadding(scale(view.getPaddingLeft(), sx), scale(view.getPaddingTop(), sy),
                scale(view.getPaddingRight(), sx), scale(view.getPaddingBottom(), sy));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1f, textView.getTextSize() * sy));
        }
    }

    /** Scales the layout params' width and height (MATCH_PARENT / WRAP_CONTENT / 0 are kept). */
    public static void autoSize(View view) {
        if (view == null || !SIZED.add(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = scale(lp.width, scaleX(view));
        lp.height = scale(lp.height, scaleY(view));
        view.setLayoutParams(lp);
    }

    private static int scale(int px, float factor) {
        return px > 0 ? Math.max(1, Math.round(px * factor)) : px;
    }

    private static float scaleX(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        readDesignSize(view.getContext());
        return (float) dm.widthPixels / sDesignWidth;
    }

    private static float scaleY(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        readDesignSize(view.getContext());
        return (float) dm.heightPixels / sDesignHeight;
    }

    private static synchronized void readDesignSize(Context context) {
        if (sDesignWidth > 0) {
            return;
        }
        int width = 0;
        int height = 0;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                width = readInt(meta, "design_width");
                height = readInt(meta, "design_height");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the defaults
        }
        // Missing or non-positive design sizes fall back to 1920x1080 in this stub, whereas
        // AutoLayout's own config throws a RuntimeException asking for design_width and
        // design_height in the manifest.
        sDesignHeight = height > 0 ? height : 1080;
        sDesignWidth = width > 0 ? width : 1920;
    }

    private static int readInt(Bundle meta, String key) {
        int value = meta.getInt(key, 0);
        if (value > 0 || !meta.containsKey(key)) {
            return value;
        }
        try {
            return Integer.parseInt(String.valueOf(meta.getString(key)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

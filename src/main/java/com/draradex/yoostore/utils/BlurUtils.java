package com.draradex.yoostore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 毛玻璃效果
 */
public class BlurUtils {

    /**
     * The picture is scaled down by this factor before blurring: cheaper, and blurrier.
     */
    private static final int SCALE_FACTOR = 8;

    private static final int RADIUS = 4;

    private BlurUtils() {
    }

    /**
     * 把 bkg 模糊后设为 view 的背景. Nothing happens when bkg or view is null (e.g. the
     * screenshot of a window that was not laid out yet).
     */
    public static void blur(Bitmap bkg, View view, Context context) {
        if (bkg == null || bkg.isRecycled() || view == null || context == null) {
            return;
        }
        int width = Math.max(1, bkg.getWidth() / SCALE_FACTOR);
        int height = Math.max(1, bkg.getHeight() / SCALE_FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(bkg, width, height, true);
        Bitmap blurred = FastBlur.doBlur(small, RADIUS);
        if (small != bkg) {
            small.recycle();
        }
        if (blurred == null) {
            return;
        }
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }
}

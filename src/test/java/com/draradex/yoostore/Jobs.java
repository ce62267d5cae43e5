package com.draradex.yoostore;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StartApp;
import stubserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in server, the main Looper run until the screen answers, visible texts. */
public final class Jobs {

    private Jobs() {
    }

    public static StoreServer server() {
        return StoreServer.start();
    }

    /** Runs the main Looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Moves the main Looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<String> texts(View view) {
        return StartApp.visibleTexts(view);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static List<String> dialogTexts() {
        Dialog dialog = dialog();
        return dialog == null ? null : texts(dialog.getWindow().getDecorView());
    }

    /** Shows a picture Glide loaded (cross-faded in from the placeholder, or straight from its memory cache). */
    public static boolean loaded(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }
}

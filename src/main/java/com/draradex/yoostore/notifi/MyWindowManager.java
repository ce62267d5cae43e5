/*
 * Keeps at most one FloatWindowView in static state and manages its lifetime with the window
 * service. createSmallWindow builds the view and a shared LayoutParams, adds the view hidden,
 * plays a sound, and starts MyHandler, which moves the panel down 20 px every 10 ms until it
 * reaches its resting place. removeSmallWindow starts an out animation, removes the view and
 * clears the reference so that a new window can be created. yHeight is shared with
 * FloatWindowView, which sets it on close to choose where the next slide-in starts.
 */
package com.draradex.yoostore.notifi;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draradex.yoostore.R;
import com.draradex.yoostore.api.Constant;
import com.draradex.yoostore.bean.Adverts;

import java.util.List;
import java.util.Random;

public class MyWindowManager {

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowView smallWindow;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager mWindowManager;

	private static ActivityManager mActivityManager;

	/**
	 * Current top offset during the slide-in; it starts at the same -430 as the initial params y.
	 */
	public static int yHeight = -430;
	private static WindowManager.LayoutParams windowParams;

	/**
	 * 创建一个小悬浮窗。初始位置为屏幕的右上方。
	 *
	 * @param context 必须为应用程序的Context.
	 * @param adverts 用于记录广告对象
	 */
	public static void createSmallWindow(Context context, List<Adverts> adverts) {
		// Does nothing while a window exists. The LayoutParams are built once and reused by later
		// windows, so they keep the last y the handler set.
		WindowManager windowManager = getWindowManager(context);
		if (smallWindow == null) {
			smallWindow = new FloatWindowView(context, windowManager, adverts);
			if (windowParams == null) {
				windowParams = new WindowManager.LayoutParams();
				// Above API level N, and only with overlay permission granted, the window is a
				// system alert; otherwise it uses the toast window type.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && Settings.canDrawOverlays(context)) {
					windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				} else{
					windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				}
				windowParams.format = PixelFormat.TRANSLUCENT;
				// Lets the window sit at a negative y, above the top of the screen, before it
				// slides in.
				windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
				windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				windowParams.x = 0;
				windowParams.y = -430;
			}
			smallWindow.setParams(windowParams);
			// Added hidden; the first handler message, 10 ms later, makes it visible.
			smallWindow.setVisibility(View.GONE);
			windowManager.addView(smallWindow, windowParams);
			handler.sendEmptyMessageDelayed(TRANSLATE_MESSAGE, 10);
			playMedia(context);
		}
	}
	static MediaPlayer mediaPlayer;
	/**
	 * Stops and releases any previous player first so only one sound plays; MediaPlayer.create
	 * returns null when the resource cannot be prepared, which is checked before starting.
	 */
	private static void playMedia(Context context) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(context, Constant.musicbgs[0]);
		Log.d("FloatWindowView", "playMedia()==========mediaPlayer: "+mediaPlayer);
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(0.3f, 0.3f);
			mediaPlayer.start();
		}
	}


	private static int randomTemp = -1;
	/**
	 * Returns a value in [0, count) that differs from the previous result, which is kept in
	 * randomTemp.
	 */
	private static int createRandom(int count) {
		Random random = new Random();
		int radomInt = random.nextInt(count);
		while (radomInt == randomTemp) {
			radomInt = random.nextInt(count);
		}
		randomTemp = radomInt;
		return radomInt;
	}

	private static void animateViewIn(Context context) {
		Animation inAnimation = getAnimationInFromTopToDown(context);
		inAnimation.setInterpolator(new FastOutSlowInInterpolator());
		inAnimation.setDuration(2);
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		smallWindow.view.startAnimation(inAnimation);
	}

	/**
	 * Started on the whole window just before removeSmallWindow removes it.
	 */
	private static void animateViewOut(Context context) {
		Animation outAnimation = getAnimationOutFromTopToDown(context);
		smallWindow.startAnimation(outAnimation);
	}


	private static Animation getAnimationInFromTopToDown(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.top_in);
	}

	private static Animation getAnimationOutFromTopToDown(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.top_out);
	}

	/**
	 * 将小悬浮窗从屏幕上移除。
	 *
	 * @param context 必须为应用程序的Context.
	 */
	public static void removeSmallWindow(Context context) {
		// Clearing smallWindow stops MyHandler from moving a removed view and lets
		// createSmallWindow build a new one.
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			animateViewOut(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}

	}

	/**
	 * 是否有小悬浮窗显示在屏幕上。
	 *
	 * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
	 */
	public static boolean isWindowShowing() {
		return smallWindow != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 *
	 * @param context 必须为应用程序的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
	 *
	 * @param context 可传入应用程序上下文。
	 * @return ActivityManager的实例。
	 */
	private static ActivityManager getActivityManager(Context context) {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

	/**
	 * 用于逐步下移悬浮窗，实现从顶部滑入的效果。
	 */
	private static MyHandler handler = new MyHandler();

	private static int TRANSLATE_MESSAGE = 1;

	/**
	 * Each message shows the window and raises yHeight by 20. While yHeight is still at most -20,
	 * it moves the window there and schedules the next step. Starting from -430, this applies y =
	 * -410, -390, … -30 in 20 steps. The following step gives -10, so it stops.
	 */
	public static class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (smallWindow != null) {
				smallWindow.setVisibility(View.VISIBLE);
				yHeight += 20;
				Log.d("FloatWindowView", "MyHandler()000000==========yHeight: " + yHeight + " viewHeight: " +smallWindow.getHeight());
				if (yHeight <= -20) {
					windowParams.y = yHeight;
					mWindowManager.updateViewLayout(smallWindow, windowParams);
					handler.sendEmptyMessageDelayed(TRANSLATE_MESSAGE,10);
				} else {
					handler.removeMessages(TRANSLATE_MESSAGE);
				}

			}
		}
	}

}

/*
 * Shows messages through one reused Toast, and a Handler cancels it after one second, or after
 * three for LENGTH_LONG. Each call removes the pending cancel before posting a new one, so rapid
 * calls replace the text instead of queueing toasts, and the latest message gets its full time.
 */
package com.lordavia.makedecision.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 避免重复提醒<br>
 * 非提醒内容的toast不能使用这个方式(比如ListView or ScrollView onScroll时)
 */
public class ToastUtils {

	private static Toast toast;
	private static Toast secondaryToast;
	private static Handler handler;
	private static Runnable cancelRunnable;

	static {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Looper.prepare();
		}
		// The Handler is tied to the looper of the thread that first loads this class.
		handler = new Handler();
		cancelRunnable = new Runnable() {
			public void run() {
				if (toast != null) {
					toast.cancel();
				}
				if (secondaryToast != null) {
					secondaryToast.cancel();
				}
			}
		};
	}

	private static void showToast(Context context, CharSequence text, int duration) {
		// A null context is ignored silently.
		if (context == null) {
			return;
		}
		handler.removeCallbacks(cancelRunnable);
        long delay = 1000;
        if(duration == Toast.LENGTH_LONG){
            delay = 3000;
        }
        if (toast == null) {
            // The first context is kept; later calls change only the text and duration.
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
		handler.postDelayed(cancelRunnable, delay);

		toast.show();
	}

	public static void show(Context context, CharSequence text, int duration) {
		showToast(context, text, duration);
	}
}

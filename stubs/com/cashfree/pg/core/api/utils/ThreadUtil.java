// Replacement for the payment SDK's thread helper, which can't be had: posts to the main looper.
package com.cashfree.pg.core.api.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

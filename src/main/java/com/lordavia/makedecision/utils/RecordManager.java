/*
 * Starts AsyncTasks on the shared thread pool so that several run in parallel; below Honeycomb it
 * falls back to plain execute.
 */
package com.lordavia.makedecision.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class RecordManager {
    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T mSaveTask) {
        // With no params a null array is passed, as for SaveTask.
        execute(mSaveTask, (P[])null);
    }
    @SuppressLint("NewApi")
    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T mSaveTask, P... param) {
        // 在线程池中并行执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , param);
        else
            mSaveTask.execute(param);
    }
}

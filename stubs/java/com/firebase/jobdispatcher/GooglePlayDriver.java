/*
 * Stand-in for GooglePlayDriver of the Firebase JobDispatcher library, which no registry serves;
 * the real driver hands jobs to Google Play services on the device, which can't be had here. This
 * one runs the job itself on the main thread: it makes the job's JobService, attaches the
 * context to it and calls onStartJob. Only the members the app calls.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GooglePlayDriver {

    private static final String TAG = "GooglePlayDriver";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(final Job job) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runJob(job);
            }
        });
    }

    private void runJob(Job job) {
        JobService service;
        try {
            service = job.getService().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + job.getService().getName(), e);
        }
        service.attach(context);
        Log.d(TAG, "Running job " + job.getTag());
        service.onStartJob(new JobParameters());
    }
}

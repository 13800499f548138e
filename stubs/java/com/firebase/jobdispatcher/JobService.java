/*
 * Stand-in for JobService of the Firebase JobDispatcher library, which no registry serves. The
 * base of a job's work: GooglePlayDriver makes one, attaches its context and calls onStartJob.
 * Only the members the app overrides.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Returns true while work goes on after the call, false when the job is done. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns true when the stopped job should run again. */
    public abstract boolean onStopJob(JobParameters job);

    void attach(Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

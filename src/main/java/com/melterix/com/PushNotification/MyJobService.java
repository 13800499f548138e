/*
 * Runs as the service for jobs scheduled through FirebaseJobDispatcher and only logs each start.
 */
package com.melterix.com.PushNotification;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Returning false tells the dispatcher that no work is still running, so the job counts as
        // finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks the dispatcher not to reschedule the job after it is stopped.
        return false;
    }
}

/*
 * Stand-in for JobParameters of the Firebase JobDispatcher library, which no registry serves. What
 * GooglePlayDriver hands to JobService.onStartJob; the app reads nothing from it.
 */
package com.firebase.jobdispatcher;

public final class JobParameters {

    JobParameters() {
    }
}

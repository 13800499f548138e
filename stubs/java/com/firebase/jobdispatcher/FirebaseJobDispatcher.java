/*
 * Stand-in for FirebaseJobDispatcher of the Firebase JobDispatcher library, which no registry
 * serves. Hands each job to its driver, which runs it. Only the members the app calls.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(Job job) {
        driver.schedule(job);
    }
}

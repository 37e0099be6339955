/*
 * Runs each analytics job on a new thread. Returning true from onStartJob tells the system the
 * work goes on after the method returns, and returning true from onStopJob asks for a reschedule.
 */
package com.zalmevex.clickstream;

import analytics.TaskRunnable;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class AnalyticsAsyncJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        new Thread(new TaskRunnable(0,this,jobParameters)).start();
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}

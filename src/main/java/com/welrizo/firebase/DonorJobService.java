/*
 * Job service that only logs when started. onStartJob returning false marks the work as finished,
 * and onStopJob returning false asks for no reschedule.
 */
package com.welrizo.firebase;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

@SuppressWarnings("ALL")
public class DonorJobService extends JobService {
    private static final String TAG = "DonorJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}

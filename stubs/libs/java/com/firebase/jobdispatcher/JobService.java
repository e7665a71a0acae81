// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher): a Service that runs its job when started;
// it stops itself unless onStartJob says work is still going on.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent != null ? intent.getStringExtra(Job.EXTRA_TAG) : null;
        if (!onStartJob(new Job(getClass(), tag))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

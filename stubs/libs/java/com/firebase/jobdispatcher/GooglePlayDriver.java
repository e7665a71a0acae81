// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher). Google Play's scheduler is not there:
// a scheduled job starts its JobService at once.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        context.startService(new Intent(context, job.service).putExtra(Job.EXTRA_TAG, job.getTag()));
        return 0;
    }
}

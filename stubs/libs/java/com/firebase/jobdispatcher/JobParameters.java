// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher): what a JobService is told about its job.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}

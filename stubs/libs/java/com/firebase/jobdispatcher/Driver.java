// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher): the scheduler jobs are handed to.
package com.firebase.jobdispatcher;

public interface Driver {
    /** Returns 0 on success, as the library's SCHEDULE_RESULT_SUCCESS. */
    int schedule(Job job);
}

/*
 * Job service for the Firebase job dispatcher; returning false from onStartJob reports that no
 * work is still running, and returning false from onStopJob asks for no retry.
 */
package com.brivorio.wallpapers.firebasemsg;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}

/*
 * Exposes job tags.
 */
package com.firebase.jobdispatcher;

/**
 * Stand-in for the job dispatcher (not served here): the job that is run.
 */
public interface JobParameters {
    String getTag();
}

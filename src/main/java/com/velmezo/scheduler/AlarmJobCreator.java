/*
 * Maps a job tag to the job that runs it: only "TAG_ALARM_JOB" yields an AthanAlarmJob, and any
 * other tag returns null, leaving that tag unhandled by this creator.
 */
package com.velmezo.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Job creator: для каждого тега создаём соответствующую задачу.
 */
public class AlarmJobCreator implements JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "TAG_ALARM_JOB":
                return new AthanAlarmJob();
            default:
                return null;
        }
    }
}

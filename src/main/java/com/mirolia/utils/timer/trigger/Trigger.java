/*
 * Holds the final name, time and job that ScheduledManager reads. The name is the key for cancel,
 * the time minus now gives the delay, and the job runs when it fires.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 定时任务：名字、触发时间和要执行的Job
 */
public abstract class Trigger {
    private final String name;
    private final Date time;
    private final Job job;

    protected Trigger(String name, Date time, Job job) {
        this.name = name;
        this.time = time;
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public Date getTime() {
        return time;
    }

    public Job getJob() {
        return job;
    }
}

/*
 * Concrete Trigger with no behaviour of its own, needed because Trigger is abstract and its
 * constructor is protected.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 在指定时间执行一次的任务
 */
public class SimpleTrigger extends Trigger {

    public SimpleTrigger(String name, Date time, Job job) {
        super(name, time, job);
    }
}

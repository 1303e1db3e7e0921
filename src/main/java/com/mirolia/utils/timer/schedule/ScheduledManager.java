/*
 * Runs each Trigger's job once, at its time, on one background thread. It keeps each future under
 * the trigger's name so that cancel can stop the job before it starts.
 */
package com.mirolia.utils.timer.schedule;

import com.mirolia.utils.timer.trigger.Trigger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程按时执行Trigger，可按名字取消
 */
public class ScheduledManager {
    private static final ScheduledManager instance = new ScheduledManager();

    private final Map<String, ScheduledFuture<?>> pending = new ConcurrentHashMap<String, ScheduledFuture<?>>();
    /**
     * One daemon thread: jobs run one at a time, and the thread does not keep the JVM alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ScheduledManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ScheduledManager getInstance() {
        return instance;
    }

    public void schedule(final Trigger trigger) {
        // A time already past gives a negative delay, which the executor treats as running at
        // once.
        long delay = trigger.getTime().getTime() - System.currentTimeMillis();
        // A second trigger with the same name replaces the stored future without cancelling it, so
        // the first can still run but can no longer be cancelled by name.
        pending.put(trigger.getName(), executor.schedule(new Runnable() {
            public void run() {
                trigger.getJob().execute(trigger);
            }
        }, delay, TimeUnit.MILLISECONDS));
    }

    public void cancel(String name) {
        ScheduledFuture<?> future = pending.remove(name);
        if (future != null)
            future.cancel(false);
    }
}

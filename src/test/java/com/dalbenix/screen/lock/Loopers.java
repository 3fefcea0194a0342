/*
 * Drives Robolectric's paused main looper while background threads make progress. idleUntil and
 * idleFor advance the looper clock in 50 ms steps with short real sleeps in between. holdTasks
 * blocks ObservableTask's work thread, and finishTasks queues a marker task behind the queued
 * ones; both rely on that thread running tasks in order.
 */
package com.dalbenix.screen.lock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbenix.screen.lock.core.ui.ObservableTask;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that the code hands to other threads (ObservableTask's executor, the image
 * loader, the stand-in server) and then to the main looper, where its results are posted.
 */
public final class Loopers {
    private Loopers() {
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier condition) {
        // The timeout is real wall-clock time, independent of the looper clock that each step
        // advances.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads time to finish and post before the next
                // looper step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt status is restored and the loop keeps polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper for the given time of its clock, letting other threads finish meanwhile. */
    public static void idleFor(long millis) {
        // Rounds up to whole 50 ms steps: idleFor(120) runs three steps, which is 150 ms of looper
        // time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Holds ObservableTask's work thread, where its tasks run one at a time, until the latch is counted down (10 s at most). */
    public static CountDownLatch holdTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        new ObservableTask() {
            @Override
            public void run() {
                try {
                    hold.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }.execute();
        // The caller counts the latch down to release the thread; until then, every task queued
        // after this one waits.
        return hold;
    }

    /** Waits until the tasks queued on ObservableTask's work thread have run, then runs what they posted to the main looper. */
    public static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new ObservableTask() {
            @Override
            public void run() {
                done.countDown();
            }
        }.execute();
        // The marker runs only after every earlier task, so reaching it means they have finished.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("timed out waiting");
        }
        // Results that those tasks posted to the main looper run only now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks that an observer removing itself inside its own onComplete neither skips nor breaks
 * delivery to the observers after it, and that it hears nothing further.
 */
package com.dalbenix.screen.lock.core.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task callbacks every page's loading rests on, told on the main thread at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservableTaskTest {

    @Test
    public void anObserverLeavingInItsCallbackLetsTheOthersHearIt() {
        List<String> heard = new ArrayList<>();
        ObservableTask task = new ObservableTask() {
            @Override
            public void run() {
            }
        };
        task.addObserver(new TaskObserverAdapter() {
            @Override
            public void onComplete(Object data) {
                heard.add("first " + data);
                // Removal during delivery is the case under test.
                task.removeObserver(this);
            }
        }).addObserver(new TaskObserverAdapter() {
            @Override
            public void onComplete(Object data) {
                heard.add("second " + data);
            }
        });
        // Both posts come from the test thread, and the assertion right after shows that delivery
        // completed before each call returned.
        task.postComplete(1);
        task.postComplete(2);
        // The first observer hears only 1; the second hears both, in posting order.
        assertEquals(Arrays.asList("first 1", "second 1", "second 2"), heard);
    }
}

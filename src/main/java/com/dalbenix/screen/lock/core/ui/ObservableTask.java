/*
 * Runs background work on one thread shared by all instances, so tasks execute one at a time in
 * submission order. A subclass's run calls postUpdate, postComplete or postResult, and each call
 * wraps the data in a Notifier. The Notifier goes to a thread chosen from mode and the caller's
 * thread, then calls every registered observer. Observers should be added before the notifications
 * they need, because nothing is replayed.
 */
package com.dalbenix.screen.lock.core.ui;

import android.os.Looper;

import com.dalbenix.screen.lock.core.AppHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ObservableTask implements Runnable {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Nothing in this class changes mode from 1. Notifications made on the main thread therefore
     * run inline, and all others go to AppHelper's work handler. Any value other than 1 or 2 drops
     * them.
     */
    private int mode = 1;

    private final ArrayList observers = new ArrayList();

    public ObservableTask() {
    }

    public ObservableTask execute(){
        executor.execute(this);
        return this;
    }

    /**
     * Returns this for chaining, as in task.addObserver(o).execute(). An observer already present
     * by equals is not added twice.
     */
    public ObservableTask addObserver(TaskObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }

        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
            return this;
        }
    }

    public void removeObserver(TaskObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }

        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Types 1, 2 and 3 map to onUpdate, onComplete and onResult in Notifier.
     */
    public void postUpdate(Object data) {
        dispatch(new Notifier(data, 1));
    }

    public void postComplete(Object data) {
        dispatch(new Notifier(data, 2));
    }

    public void postResult(Object data) {
        dispatch(new Notifier(data, 3));
    }

    private void dispatch(Notifier notifier) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switch (mode){
                case 1:
                    notifier.run();
                    break;

                case 2:
                    AppHelper.post(notifier);
                    break;
            }
        } else {
            switch (mode){
                case 1:
                    // post on work thread
                    AppHelper.postToWork(notifier);
                    break;

                case 2:
                    notifier.run();
                    break;
            }
        }
    }

    /**
     * Carries one payload and a type code; a type other than 1 to 3 notifies nobody.
     */
    private class Notifier implements Runnable {

        private Object data;
        private int type;

        public Notifier(Object data, int type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public void run() {
            // Observers run while the list lock is held, over a copy of the list, so an observer
            // added or removed from inside a callback takes effect from the next notification.
            synchronized (observers) {
                for (TaskObserver observer : new ArrayList<TaskObserver>(observers)) {
                    switch (type) {
                        case 1:
                            observer.onUpdate(data);
                            break;
                        case 2:
                            observer.onComplete(data);
                            break;
                        case 3:
                            observer.onResult(data);
                            break;
                    }
                }
            }
        }
    }

}

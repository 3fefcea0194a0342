/*
 * Receives an ObservableTask's update, result and completion notifications, each with an untyped
 * payload.
 */
package com.dalbenix.screen.lock.core.ui;

public interface TaskObserver {
    void onUpdate(Object data);
    void onResult(Object data);
    void onComplete(Object data);
}

/*
 * Empty TaskObserver, so subclasses override only the callbacks they need.
 */
package com.dalbenix.screen.lock.core.ui;

public class TaskObserverAdapter implements TaskObserver {
    @Override
    public void onUpdate(Object data) {
    }

    @Override
    public void onResult(Object data) {
    }

    @Override
    public void onComplete(Object data) {
    }
}

/*
 * Builds a LockSettingsTask with arguments 3 and null.
 */
package com.dalbenix.screen.lock.model;

import com.dalbenix.screen.lock.model.task.LockSettingsTask;

public class TaskFactory {

    public static LockSettingsTask create() {
        return new LockSettingsTask(3, null);
    }

}

/*
 * Holds one package name, and ProcessManager builds one of these for each distinct package.
 */
package com.dalbenix.screen.lock.theme.main.process;

/**
 * A running app the cleaner may end.
 */
public class AppProcess {
    public String packageName;

    public AppProcess(String packageName) {
        this.packageName = packageName;
    }
}

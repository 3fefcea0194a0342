/*
 * Base for theme context providers: keeps the host context and leaves getPluginContext to
 * subclasses.
 */
package com.dalbenix.screen.lock.theme.plugin;

import android.content.Context;

public abstract class PluginLoader {
    protected Context context;

    public PluginLoader(Context context) {
        this.context = context;
    }

    public abstract Context getPluginContext();
}

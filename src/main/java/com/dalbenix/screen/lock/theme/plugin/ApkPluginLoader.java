/*
 * Provides a context for a theme shipped as an installed APK. The host's own package uses the host
 * context directly, and any other package gets a PluginContext over that APK's code and resources.
 * The context is built on first request and reused.
 */
package com.dalbenix.screen.lock.theme.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalbenix.screen.lock.model.task.ThemeCleanupTask;

import dalvik.system.DexClassLoader;

public class ApkPluginLoader extends PluginLoader {
    private Context pluginContext;
    private String packageName;

    public ApkPluginLoader(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    // 获取被加载apk的资源管理器
    @Override
    public Context getPluginContext() {
        if(pluginContext == null){
            if(packageName.equals("com.dalbenix.screen.lock")){
                pluginContext = context;
            }else{
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(packageName,
                            PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                    );

                    // 核心是这个DexClassLoader去加载
                    DexClassLoader loader = new DexClassLoader(
                            packageInfo.applicationInfo.publicSourceDir, ThemeCleanupTask.getDexFolder(), null, ClassLoader.getSystemClassLoader()
                    );

                    pluginContext = new PluginContext(context, packageInfo, loader);

                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, such as a package that is not installed, the host context is
                    // returned without caching. Callers then read host resources, and the next
                    // call retries.
                    return context;
                }
            }
        }
        return pluginContext;
    }

}

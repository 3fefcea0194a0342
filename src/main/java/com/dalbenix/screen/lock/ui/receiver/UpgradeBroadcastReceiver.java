/*
 * startDownload and onReceive share one value, the download id stored in preferences. The first
 * queues the file with DownloadManager and saves its id. The second takes the id from the incoming
 * broadcast, goes on only if it matches, and launches the package installer on the file's URI.
 */
package com.dalbenix.screen.lock.ui.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dalbenix.screen.lock.core.util.PrefsHelper;

/**
 * Downloads an upgrade package through the system DownloadManager and, when that download
 * completes, opens the package installer for it.
 */
public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * The file goes to this app's external Downloads folder; the download id is kept so that only
     * this download's completion starts the installer.
     */
    public static void startDownload(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setTitle(fileName);
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // commit writes at once, so the id is stored before the method returns.
        PrefsHelper.getPrefs("sp_default_main_process").edit().putLong("upgrade_download_id", id).commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // -1 stands for a missing extra or no saved id. Returning on it first keeps the case where
        // both are missing (-1 equals -1) from counting as a match.
        if (id == -1L || id != PrefsHelper.getPrefs("sp_default_main_process").getLong("upgrade_download_id", -1L)) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Null when the download did not finish successfully, and then nothing is opened.
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, APK_TYPE);
            // A receiver's context has no task of its own, and the installer must be allowed to
            // read the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}

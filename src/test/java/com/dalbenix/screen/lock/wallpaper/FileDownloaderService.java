/*
 * Rebinds FileDownloader to the current application and to an in-JVM download service, in the
 * order the steps below need.
 */
package com.dalbenix.screen.lock.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.robolectric.Robolectric;

/**
 * FileDownloader as a fresh start of the program has it: its statics outlive a test in the
 * sandbox, so it is set up for this test's application, and its download service (a service of its
 * own process) is bound the way Android binds it. Each result goes to the main looper on its own
 * (no batching, whose pending message a finished test would drop).
 */
public final class FileDownloaderService {
    private FileDownloaderService() {
    }

    public static void bind(Application app) {
        // A context left by an earlier test means a binding exists, so it is undone before setup
        // replaces the statics.
        if (FileDownloadHelper.getAppContext() != null) {
            FileDownloader.getImpl().unBindService();
        }
        FileDownloader.setupOnApplicationOnCreate(app);
        FileDownloader.disableAvoidDropFrame();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Registers the binder of a freshly created service for that component, so the final
        // bindService call connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // Both "processes" share one JVM here: the new service took the results flow, which in the
        // program's own process goes to its tasks
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Binding comes last, after the receiver is restored, so the service's results go to the
        // tasks from the start.
        FileDownloader.getImpl().bindService();
    }
}

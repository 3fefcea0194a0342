/*
 * Connect listener that, once the download service binds, starts every download
 * WallpaperDownloader queued while it was unbound, then empties that queue.
 */
package com.dalbenix.screen.lock.wallpaper.task;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalbenix.screen.lock.wallpaper.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

class PendingFlushTask extends FileDownloadConnectListener {
  final WallpaperDownloader owner;

  PendingFlushTask(WallpaperDownloader owner) {
    this.owner = owner;
  }

  // Starts the downloads that were queued while the service was not connected.
  @Override
  public void connected() {
    if (!owner.pendingDownloads.isEmpty()) {
      synchronized (owner.lock) {
        // The owner is the listener for the whole set, so these downloads report progress,
        // completion and errors through the same callbacks as direct ones.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(owner);
        List< BaseDownloadTask > tasks = new ArrayList < BaseDownloadTask >();
        for (DownloadTask download : (List< DownloadTask >) owner.pendingDownloads) {
          tasks.add(FileDownloader.getImpl().create(download.url).setPath(download.savePath));
        }
        queueSet.downloadTogether(tasks).start();
        // Cleared inside the same lock that startDownload uses to add, so a task queued meanwhile
        // waits rather than being dropped unstarted.
        owner.pendingDownloads.clear();
      }
    }
  }

  @Override
  public void disconnected() {

  }
}

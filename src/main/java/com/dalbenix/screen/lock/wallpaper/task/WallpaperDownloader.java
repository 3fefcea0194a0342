/*
 * Process-wide wrapper around the FileDownloader library that starts wallpaper downloads, queues
 * them while the download service is unbound, and fans library callbacks out to registered
 * DownloadListeners. The constructor binds the service and registers PendingFlushTask, which
 * starts the queue on connect. Two monitors are used: lock guards listeners and pendingDownloads,
 * while this guards tasks, the list of in-flight downloads that completed and error prune by id.
 */
package com.dalbenix.screen.lock.wallpaper.task;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.wallpaper.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDownloader  extends FileDownloadSampleListener {
  private static WallpaperDownloader instance;
  private List listeners;
  private FileDownloadConnectListener connectListener;
  Object lock = new Object();
  List pendingDownloads = new ArrayList();
  private List tasks = new ArrayList();

  private WallpaperDownloader() {
    connectListener = new PendingFlushTask(this);
    FileDownloader.setup(AppHelper.getContext());
    FileDownloader.getImpl().addServiceConnectListener(connectListener);
    FileDownloader.getImpl().bindService();
  }

  public static WallpaperDownloader getInstance() {
    if (instance == null) {
      instance = new WallpaperDownloader();
    }
    return instance;
  }

  @Override
  protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    if (listeners != null) {
      synchronized (lock) {
        for (DownloadListener listener : (List<DownloadListener>) listeners) {
          listener.onPaused(task);
        }
      }
    }
  }

  @Override
  protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    // Percent of bytes so far: 512 of 2048 gives 25. With totalBytes 0 the float division yields
    // NaN or infinity, which casts to 0 or Integer.MAX_VALUE.
    int progress = (int) (((float) soFarBytes / totalBytes) * 100);
    if (listeners != null) {
      // Listeners run while lock is held and the list is being iterated, so a callback must not
      // add or remove listeners.
      synchronized (lock) {
        for (DownloadListener listener : (List<DownloadListener>) listeners) {
          listener.onProgress(task, progress);
        }
      }
    }
  }

  @Override
  protected void completed(BaseDownloadTask task) {
    synchronized (this) {
      // Removes at most the first entry whose id matches; breaking right after the removal keeps
      // the iterator from touching the changed list.
      for (DownloadTask download : (List< DownloadTask >)tasks) {
        if (download.getTaskId() == task.getId()) {
          tasks.remove(download);
          break;
        }
      }
    }
    if (listeners != null) {
      synchronized (lock) {
        for (DownloadListener listener : (List<DownloadListener>) listeners) {
          listener.onComplete(task);
        }
      }
    }
  }

  @Override
  protected void error(BaseDownloadTask task, Throwable throwable) {
    synchronized (this) {
      for (DownloadTask download : (List< DownloadTask >) tasks) {
        if (download.getTaskId() == task.getId()) {
          tasks.remove(download);
          break;
        }
      }
    }
    if (listeners != null) {
      synchronized (lock) {
        for (DownloadListener listener : (List<DownloadListener>) listeners) {
          listener.onError(task);
        }
      }
    }
  }

  public void addListener(DownloadListener listener) {
    synchronized (lock) {
      if (listeners == null) {
        listeners = new ArrayList();
      }
      // Duplicates, judged by equals, are ignored, so a listener is called once per event.
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  public void removeListener(DownloadListener listener) {
    synchronized (lock) {
      if (listeners != null) {
        listeners.remove(listener);
      }
    }
  }

  public void startDownload(DownloadTask task) {
    if (isServiceConnected()) {
      FileDownloader.getImpl().create(task.url).setPath(task.savePath)
          .setListener(this)
          .start();
    } else {
      // Queued under lock; bindService is asked again so that PendingFlushTask's connected
      // callback can start the task.
      synchronized (lock) {
        pendingDownloads.add(task);
      }
      FileDownloader.getImpl().bindService();
    }
    // Recorded in both branches, so a queued task is tracked before its download exists.
    synchronized (this) {
      tasks.add(task);
    }
  }

  public static boolean isServiceConnected() {
    return FileDownloader.getImpl().isServiceConnected();
  }

  /**
   * Pauses by the task's id; when the service is not connected, nothing happens.
   */
  public void cancelDownload(DownloadTask task) {
    if (isServiceConnected()) {
      FileDownloader.getImpl().pause(task.getTaskId());
    }
  }

  public interface DownloadListener {
    void onPaused(BaseDownloadTask task);

    void onProgress(BaseDownloadTask task, int progress);

    void onError(BaseDownloadTask task);

    void onComplete(BaseDownloadTask task);
  }
}

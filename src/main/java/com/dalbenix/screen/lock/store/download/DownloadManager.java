/*
 * Runs theme downloads on a pool of three worker threads and passes each task's progress, success
 * and failure callbacks on to every registered listener. startDownload records the URL at 0
 * percent, then submits a DownloadTask with this manager as its listener, so the task's callbacks
 * come back here first. progressMap keeps the latest whole-number percentage for each URL. Entries
 * are removed on success or failure, so getProgress gives -1 both for finished URLs and for ones
 * never started. The listener list and the progress map are each guarded by their own lock.
 */
package com.dalbenix.screen.lock.store.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements DownloadListener{

	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static DownloadManager instance;
	/**
	 * With a fixed pool of three, at most three DownloadTasks run at once and further submissions
	 * wait in the executor's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Maps a download URL to its last reported percentage as an Integer, written only by
	 * startDownload and onProgress.
	 */
	private Map progressMap = new HashMap();
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	
	public static DownloadManager getInstance(){
		if(instance == null ){
			instance = new DownloadManager();
		}
		return instance;
	}
	
	public void startDownload(String downloadUrl){
		synchronized(progressMap){
			// The URL is seeded before submitting, so getProgress reports 0 rather than -1 from
			// the moment the download is queued.
			progressMap.put(downloadUrl, 0);
		}
		executor.execute(new DownloadTask(downloadUrl, this));
	}
	
	
	public int getProgress(String downloadUrl){
		synchronized(progressMap){
			if( progressMap.containsKey(downloadUrl) ){
				// The cast holds because every value stored is an int boxed to Integer: 0 from
				// startDownload, or the truncated float from onProgress.
				return (Integer) progressMap.get(downloadUrl);
			}else{
				return -1;
			}
		}
	}
	
	public DownloadManager addListener(DownloadListener listener){
		synchronized(listeners){
			listeners.add(listener);
			// Returns the manager so several addListener calls can be chained.
			return this;
		}
	}
	public void removeListener(DownloadListener listener){
		synchronized(listeners){
			listeners.remove(listener);
		}
	}

	@Override
	public void onProgress(String downloadUrl, float progress) {
		synchronized(listeners){
			for( DownloadListener listener : listeners ){
				// Listeners get the exact float, but the map keeps it truncated, so 42.9 is stored
				// and later returned by getProgress as 42.
				listener.onProgress(downloadUrl, progress);
			}
		}
		synchronized(progressMap){
			progressMap.put(downloadUrl, (int)progress);
		}
	}

	@Override
	public void onSuccess(String downloadUrl) {
		synchronized(listeners){
			for( DownloadListener listener : listeners ){
				listener.onSuccess(downloadUrl);
			}
		}
		synchronized(progressMap){
			// Once removed, the URL reads as -1 in getProgress, the same as a URL that was never
			// started.
			progressMap.remove(downloadUrl);
		}
	}

	@Override
	public void onFailure(String downloadUrl) {
		synchronized(listeners){
			for( DownloadListener listener : listeners ){
				listener.onFailure(downloadUrl);
			}
		}
		synchronized(progressMap){
			progressMap.remove(downloadUrl);
		}
	}
}

/*
 * Collects downloaded bytes in memory and reports progress while doing so. Every tenth write posts
 * this object to AppHelper.postToWork. run then turns the bytes held so far into a percentage of
 * the expected total length.
 */
package com.dalbenix.screen.lock.store.download;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.Logger;

import java.io.ByteArrayOutputStream;

public class ProgressOutputStream extends ByteArrayOutputStream implements Runnable{

	private String downloadUrl;
	private long totalLength;
	private DownloadListener listener;
	
	private int writeCount;
	
	public ProgressOutputStream(String downloadUrl, long totalLength ,int size) {
		super(size);
		this.downloadUrl = downloadUrl;
		this.totalLength = totalLength;
	}


	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}



	public synchronized void write(byte[] buffer, int offset, int len) {
		super.write(buffer, offset, len);
		// The check comes before the increment, so writes 0, 10, 20 and so on report. With
		// 2046-byte chunks that is roughly every 20 KB.
		if( writeCount % 10==0 ){ //避免发送太频繁
			if( listener != null ){
				AppHelper.postToWork(this);
				Logger.debug(count+", "+totalLength);
			}
		}
		writeCount++;
	}

	@Override
	public void run() {
		// count is the number of bytes buffered so far. For example, 5000 of 20000 gives 0.25,
		// passed on as 25.
		float progress = count /(float)totalLength;
		listener.onProgress(downloadUrl, progress*100);
	}


}

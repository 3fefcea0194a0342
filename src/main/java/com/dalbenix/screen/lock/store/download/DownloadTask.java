/*
 * Fetches one object from an OSS bucket, buffers it in memory and writes it to the local path that
 * ThemeInfo.toLocalPath derives from the URL. Progress is reported by the ProgressOutputStream
 * that downloadBytes fills. The outcome is handed to AppHelper.postToWork as a NotifySuccess or
 * NotifyFailure, which reads this task's listener and downloadUrl. Any exception, or a failed
 * write, ends in the file at the local path being deleted and a failure report.
 */
package com.dalbenix.screen.lock.store.download;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.store.remote.OssClient;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;

import java.io.IOException;
import java.io.InputStream;

public class DownloadTask implements Runnable {

	/**
	 * Package-visible so NotifySuccess and NotifyFailure can read the URL and listener when they
	 * run.
	 */
	String downloadUrl;
	DownloadListener listener;
	
	public DownloadTask(String downloadUrl, DownloadListener listener) {
		this.downloadUrl = downloadUrl;
		this.listener = listener;
	}

	@Override
	public void run() {
		String localPath = ThemeInfo.toLocalPath(downloadUrl);
		byte[] fileData = null;
		try {
			// downloadUrl serves as the object key inside a fixed bucket, not as a full web
			// address.
			fileData = downloadBytes(OssClient.getClient().getObject(new GetObjectRequest("zxl-new-theme",downloadUrl)));
			if( FileUtils.writeFile(fileData, localPath) ){
				if( listener != null ){
					AppHelper.postToWork(new NotifySuccess(this));
					// This return skips the file deletion and failure notice below, which every
					// other path reaches.
					return;
				}
			}
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any caught exception or when writeFile returns false; the file at
		// localPath is removed before failure is reported.
		FileUtils.deleteFile(localPath);
		if( listener != null ){
			AppHelper.postToWork(new NotifyFailure(this));
		}
	}

	/**
	 * Reads the object's stream in 2046-byte chunks into a ProgressOutputStream, whose initial
	 * buffer is the same size and whose total is the reported content length. The result is the
	 * collected bytes, or null if an IOException interrupts the read.
	 */
	public byte[] downloadBytes(GetObjectResult result) {
		InputStream in = null;
		byte[] data = null;
		try {
			int buffSize = 2046;
			byte[] buff = new byte[buffSize];
			
			in = result.getObjectContent();
			ProgressOutputStream output = new ProgressOutputStream(downloadUrl, result.getContentLength(), buffSize);
			output.setListener(listener); 
			int ret = 0;
			// The loop stops as soon as read returns 0 or -1; -1 marks the end of the stream.
			while ((ret = in.read(buff)) > 0) {
				output.write(buff, 0, ret);
			}
			data = output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the stream after both a normal read and an
				// IOException.
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}


}

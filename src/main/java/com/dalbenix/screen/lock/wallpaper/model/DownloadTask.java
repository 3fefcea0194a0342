/*
 * Describes one file download by URL, save path and a type tag, and reads its progress and status
 * from the FileDownloader singleton using an id derived from the URL and path. The id is cached in
 * taskId; objects built with the public no-arg constructor and filled in afterwards get it derived
 * lazily by getTaskId.
 */
package com.dalbenix.screen.lock.wallpaper.model;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class DownloadTask {

    public String url;
    public String fileName;
    public String savePath;
    public long createTime;
    public String type;

    private int taskId;

    public DownloadTask(){

    }

    private DownloadTask(String url,String path,String type){
        this.url=url;
        this.type=type;
        this.fileName=new File(url).getName();
        this.savePath=path;
        this.taskId= FileDownloadUtils.generateId(url,path);
        createTime=System.currentTimeMillis();
    }

    public static DownloadTask createImageTask(String url,String savePath){
        return new DownloadTask(url,savePath,"image");
    }

    public static DownloadTask createCallFlashTask(String url,String savePath){
        return new DownloadTask(url,savePath,"callFlash");
    }


    public long getSoFar(){
        return FileDownloader.getImpl().getSoFar(getTaskId());
    }

    public long getTotal(){
        return FileDownloader.getImpl().getTotal(getTaskId());
    }

    public byte getStatus(){
        // Stays 0 when the lookup throws, so callers get 0 instead of an exception.
        byte status=0;
        try {
            status=FileDownloader.getImpl().getStatus(getTaskId(),savePath);
        }catch (Exception e){
            e.printStackTrace();
        }

        return status;
    }

    public int getTaskId(){
        // Zero means "not derived yet", which is the state the no-arg constructor leaves.
        if(taskId==0){
            taskId=FileDownloadUtils.generateId(url,savePath);
        }
        return taskId;
    }
}

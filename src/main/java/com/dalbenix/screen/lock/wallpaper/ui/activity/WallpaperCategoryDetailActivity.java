/*
 * Pages through a list of wallpapers passed in an intent, and lets the user download the wallpaper
 * on screen or make it the default once its file exists locally. This activity listens to the
 * shared WallpaperDownloader singleton from onCreate until onDestroy. A single image button
 * switches between a download image and a set image, and a circular progress bar replaces it while
 * a download runs. onPageSelected decides which control shows from whether the file exists,
 * whether it is already the default, and the download status. Clicks and download outcomes are
 * recorded through DataType.WALLPAPER under the key "id_classId".
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.RecyclingPagerAdapter;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;
import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.wallpaper.task.WallpaperDownloader;
import com.dalbenix.screen.lock.wallpaper.model.DownloadTask;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类壁纸
 */
public class WallpaperCategoryDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener , WallpaperDownloader.DownloadListener {

    private ViewPager pager;
    private ImageView downloadButton;
    private CircleProgressBar progressBar;
    /**
     * This is a raw list of Wallpaper objects. The adapter reads it through the activity, and
     * onNewIntent replaces it, so it must be set before the adapter is attached.
     */
    List wallpapers;
    private RecyclingPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registration is matched by removeListener in onDestroy.
        WallpaperDownloader.getInstance().addListener(this);
        setContentView(R.layout.activity_wallpaper_category_detail);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);

        // "data" and "position" are the extras that launch puts into the intent.
        wallpapers = getIntent().getParcelableArrayListExtra("data");
        int position = getIntent().getIntExtra("position", 0);
        downloadButton = (ImageView) findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);
        progressBar = (CircleProgressBar) findViewById(R.id.progress);
        progressBar.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(adapter = new WallpaperCategoryDetailAdapter(this));
        pager.setCurrentItem(position);
        // Setting a ViewPager to the page it is already on does not report a page change, so the
        // controls for the first page are set up by calling this directly.
        onPageSelected(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WallpaperDownloader.getInstance().removeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wallpapers = intent.getParcelableArrayListExtra("data");
        int position = intent.getIntExtra("position", 0);
        // This tells the pager to read the count again from the new list before it moves to the
        // new position.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(position);
        onPageSelected(position);
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            // The wallpaper comes from the pager's current item, not from a stored position.
            Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
            // If the file is already downloaded, the click applies it. After the path becomes the
            // default key, both controls are hidden, which is the same state onPageSelected shows
            // for the current default.
            if (FileUtils.exists(wallpaper.getLocalPath())) {
                WallpaperSettings.setDefaultWallpaperKey(wallpaper.getLocalPath());
                Toast.makeText(AppHelper.getContext(), R.string.set_wallpapering_finish, Toast.LENGTH_SHORT).show();
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                DataType.WALLPAPER.store(this, "apply", wallpaper.id + "_" + wallpaper.classId);
            } else {
                // A task is built from the image URL and the local path. The progress-bar branch
                // and onPageSelected rebuild a task from the same pair to cancel it or read its
                // status.
                DownloadTask task = DownloadTask.createImageTask(wallpaper.imageUrl, wallpaper.getLocalPath());
                WallpaperDownloader.getInstance().startDownload(task);
                progressBar.setVisibility(View.VISIBLE);
                // Initial progress is bytes so far divided by total bytes. For example, 250 of
                // 1000 gives 0.25, so the bar is set to 25.
                final float percent = (float) task.getSoFar() / task.getTotal();
                progressBar.setProgress((int) (percent * 100));
                downloadButton.setVisibility(View.GONE);
                DataType.WALLPAPER.store(this, "download", wallpaper.id + "_" + wallpaper.classId);
            }
        } else if (v == progressBar) {
            Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
            // Cancelling rebuilds the task from the same URL and path that were used to start it,
            // then shows the download button again.
            DownloadTask task = DownloadTask.createImageTask(wallpaper.imageUrl, wallpaper.getLocalPath());
            WallpaperDownloader.getInstance().cancelDownload(task);
            progressBar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(R.drawable.wallpaper_download_btn);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page comes from pager.getCurrentItem(), not from the position argument. In onCreate
        // and onNewIntent, this runs after setCurrentItem, so both are the same.
        Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
        String localPath = wallpaper.getLocalPath();
        if (FileUtils.exists(localPath)) {
            // If the file is the current default, neither control is shown, because there is
            // nothing left to do.
            if (WallpaperSettings.getDefaultWallpaperKey().equals(localPath)) {
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downloadButton.setImageResource(R.drawable.wallpaper_set_btn);
            }
        } else {
            DownloadTask task = DownloadTask.createImageTask(wallpaper.imageUrl, localPath);
            // The status of a task rebuilt from the URL and path shows whether a download for this
            // page is already running.
            byte status = task.getStatus();
            // Pending, connected or in progress: the download is under way, so its progress is shown
            if (status == FileDownloadStatus.progress
                    || status == FileDownloadStatus.connected
                    || status == FileDownloadStatus.pending) {
                progressBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                final float percent = (float) task.getSoFar() / task.getTotal();
                progressBar.setProgress((int) (percent * 100));
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downloadButton.setImageResource(R.drawable.wallpaper_download_btn);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The list must be an ArrayList at runtime, or the cast throws. Its elements are read back as
     * Wallpaper objects by the activity and the adapter.
     */
    public static void launch(Context context, int index, List wallpapers) {
        Intent intent = new Intent(context, WallpaperCategoryDetailActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("data", (ArrayList)wallpapers);
        context.startActivity(intent);
    }

    /**
     * Download callbacks change the UI only when the task URL matches the page on screen. Events
     * for other pages are ignored and picked up by onPageSelected when that page is shown.
     */
    @Override
    public void onPaused(BaseDownloadTask task) {
        // A paused download on the page on screen brings back the download button.
        Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
        if (task.getUrl().equals(wallpaper.imageUrl)) {
            progressBar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(R.drawable.wallpaper_download_btn);
        }
    }

    @Override
    public void onError(BaseDownloadTask task) {
        Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
        if (task.getUrl().equals(wallpaper.imageUrl)) {
            progressBar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(R.drawable.wallpaper_download_btn);
            // After an error, the download button comes back so the user can try again, and the
            // failure is recorded.
            Toast.makeText(this, R.string.download_error, Toast.LENGTH_SHORT).show();
            DataType.WALLPAPER.store(this, "download_error", wallpaper.id + "_" + wallpaper.classId);
        }
    }

    @Override
    public void onComplete(BaseDownloadTask task) {
        Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
        if (task.getUrl().equals(wallpaper.imageUrl)) {
            progressBar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            // Once the file exists, the button shows the set image. A later click then takes the
            // apply branch in onClick.
            downloadButton.setImageResource(R.drawable.wallpaper_set_btn);
            Toast.makeText(this, R.string.download_finish, Toast.LENGTH_SHORT).show();
            DataType.WALLPAPER.store(this, "download_success", wallpaper.id + "_" + wallpaper.classId);
        }
    }

    @Override
    public void onProgress(BaseDownloadTask task, int percent) {
        Wallpaper wallpaper = (Wallpaper) wallpapers.get(pager.getCurrentItem());
        if (task.getUrl().equals(wallpaper.imageUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            // The percent from the downloader goes straight to the progress bar.
            progressBar.setProgress(percent);
        }
    }
}

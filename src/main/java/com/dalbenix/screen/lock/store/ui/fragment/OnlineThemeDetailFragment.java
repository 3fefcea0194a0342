/*
 * Shows one store theme with a preview pager and a single button driven by downloadState through
 * download, downloading with a percent, apply and applied. onViewCreated derives the starting
 * state from the downloaded file and from DownloadManager progress. onResume overrides that state
 * when the theme package is installed. Download callbacks, PackageChangeReceiver and
 * ApplyOnlineResultTask set downloadState and then call updateButtonState, which redraws the
 * button and progress bar. Apply runs in ApplyOnlineThemeTask, posted from onClick.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.store.download.DownloadListener;
import com.dalbenix.screen.lock.store.download.DownloadManager;
import com.dalbenix.screen.lock.store.ui.adapter.ImageListAdapter;
import com.dalbenix.screen.lock.theme.ThemeManager;

@SuppressLint("ValidFragment")
public class OnlineThemeDetailFragment extends BaseFragment implements View.OnClickListener, DownloadListener {

    /**
     * Package-private, like downloadState and downloadButton, so the apply tasks and the receiver
     * can reach it.
     */
    ThemeInfo theme;
    // 1: not downloaded, 2: downloading, 3: ready to apply, 4: applied
    int downloadState;

    TextView downloadButton;
    private ProgressBar progressBar;
    /**
     * The whole percent shown while a download runs.
     */
    private int downloadProgress;

    /**
     * Leaves theme null; onCreate then fills it from the arguments.
     */
    public OnlineThemeDetailFragment() {
    }

    public OnlineThemeDetailFragment(ThemeInfo theme) {
        this.theme = theme;
        // Kept in the arguments as well, so that the system can rebuild the fragment with the
        // constructor above when the activity is recreated.
        Bundle arguments = new Bundle();
        arguments.putParcelable("data", theme);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments every time, whichever constructor ran.
        theme = getArguments().getParcelable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_store_theme_online_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager previewPager = (ViewPager) view.findViewById(R.id.preview_pager);
        previewPager.setAdapter(new ImageListAdapter(theme.picUrls));
        downloadButton = (TextView) view.findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.download_progress);

        // A file at the download path means the download has finished. The state is 4 if that path
        // is the current theme (flag true), and 3 otherwise.
        String localPath = theme.getLocalDownloadPath();
        if (FileUtils.exists(localPath)) {
            if (ThemeManager.getInstance().isCurrentTheme(localPath, true)) {
                downloadState = 4;
            } else {
                downloadState = 3;
            }
        } else {
            // Without the file, progress above 0 means a download is under way: 35, for example,
            // gives state 2 with "(35%)". A value of 0 or less gives state 1. The listener is
            // added only in this branch, because a finished file needs no progress updates.
            int progress = DownloadManager.getInstance().getProgress(theme.downloadUrl);
            if (progress > 0) {
                downloadState = 2;
                downloadProgress = progress;
            } else {
                downloadState = 1;
            }
            DownloadManager.getInstance().addListener(this);
        }

        updateButtonState();

        // Watches for newly installed packages, so a theme installed elsewhere becomes ready to
        // apply while this screen is open.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        getContext().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so an installed package overrides the file-based state. The
        // state is 4 if the package is the current theme (flag false), and 3 otherwise. When the
        // package is not installed, the state from onViewCreated is kept.
        if (AppUtils.isInstalled(getContext(), theme.getThemePackage())) {
            if (ThemeManager.getInstance().isCurrentTheme(theme.getThemePackage(), false)) {
                downloadState = 4;
            } else {
                downloadState = 3;
            }
            updateButtonState();
        }
    }

    /**
     * Created along with the fragment, before onViewCreated registers it.
     */
    private BroadcastReceiver receiver = new PackageChangeReceiver(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed even if it was never added. The receiver unregistered here was
        // registered in onViewCreated, which keeps the two calls paired.
        DownloadManager.getInstance().removeListener(this);
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // States 2 and 4 do nothing here; updateButtonState disables the button in both.
        switch (downloadState) {
            case 1:
                // With no market package, the theme is downloaded directly. Otherwise the market
                // page for the theme package is opened, and only if that fails does it fall back
                // to the download. The state is set to 2 before startDownload, so the button is
                // disabled at once.
                if (theme.isMarketPackageMissing()) {
                    downloadState = 2;
                    updateButtonState();
                    DownloadManager.getInstance().startDownload(theme.downloadUrl);
                    AnalyticsHelper.recordEvent(getActivity(), "online_theme_detail_download", theme.getBaseUrl());
                } else {
                    if (AppUtils.openUriInApp(getActivity(), theme.getMarketPackage(), "market://details?id=" + theme.getThemePackage())) {
                        AnalyticsHelper.recordEvent(getActivity(), "online_theme_detail_go_to_market", theme.getBaseUrl());
                    } else {
                        downloadState = 2;
                        updateButtonState();
                        DownloadManager.getInstance().startDownload(theme.downloadUrl);
                        AnalyticsHelper.recordEvent(getActivity(), "online_theme_detail_download_no_market", theme.getBaseUrl());
                    }
                }
                break;
            case 3:
                // Stays disabled until ApplyOnlineResultTask re-enables it, so no second apply
                // starts while one runs.
                downloadButton.setEnabled(false);
                Toast.makeText(getContext(), R.string.start_applay_theme, Toast.LENGTH_SHORT).show();
                AppHelper.post(new ApplyOnlineThemeTask(this));
                break;
        }
    }

    @Override
    public void onProgress(String url, float progress) {
        // The listener hears every download, so each callback checks the url first. The float is
        // truncated: 42.9, for example, shows as 42%.
        if (url.equals(theme.downloadUrl)) {
            downloadProgress = (int) progress;
            updateButtonState();
        }
    }

    @Override
    public void onSuccess(String url) {
        if (url.equals(theme.downloadUrl)) {
            // The download is done, so the theme is ready to apply.
            downloadState = 3;
            updateButtonState();
        }
    }

    @Override
    public void onFailure(String url) {
        if (url.equals(theme.downloadUrl)) {
            Toast.makeText(AppHelper.getContext(), R.string.download_error, Toast.LENGTH_SHORT).show();
            // Returns to state 1 so the download can be tried again.
            downloadState = 1;
            updateButtonState();
        }
    }

    public void updateButtonState() {
        // Values outside 1 to 4 change nothing. States 3 and 4 fill the bar to 100, and state 1
        // empties it.
        switch (downloadState) {
            case 1:
                downloadButton.setEnabled(true);
                progressBar.setProgress(0);
                downloadButton.setText(R.string.download);
                break;
            case 2:
                downloadButton.setEnabled(false);
                progressBar.setProgress(downloadProgress);
                downloadButton.setText(getResources().getString(R.string.downloading) + " (" + downloadProgress + "%)");
                break;
            case 3:
                downloadButton.setEnabled(true);
                downloadButton.setText(R.string.applay);
                progressBar.setProgress(100);
                break;
            case 4:
                downloadButton.setEnabled(false);
                downloadButton.setText(R.string.theme_had_applay);
                progressBar.setProgress(100);
                break;
        }
    }
}

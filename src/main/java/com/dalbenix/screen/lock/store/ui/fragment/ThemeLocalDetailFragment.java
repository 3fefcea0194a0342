/*
 * Shows one local theme with a preview pager and either an apply-and-delete row or an applied
 * button. onViewCreated asks ThemeManager whether this theme is current to pick which one is
 * visible. The key is nativeName for native themes and apkName otherwise. Apply runs in
 * ApplyThemeTask, which swaps the views through ApplyResultTask on success. Delete removes a
 * native theme's file or uninstalls an apk theme.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.store.ui.adapter.ThemePreviewAdapter;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;

@SuppressLint("ValidFragment")
public class ThemeLocalDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private, as are notApplyLayout and hadApplyButton, so ApplyThemeTask and
     * ApplyResultTask can reach them.
     */
    ThemeInfo theme;

    LinearLayout notApplyLayout;
    private TextView applyButton;
    private TextView deleteButton;
    TextView hadApplyButton;

    /**
     * Leaves theme null; onCreate then fills it from the arguments.
     */
    public ThemeLocalDetailFragment() {
    }

    public ThemeLocalDetailFragment(ThemeInfo theme) {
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
                .inflate(R.layout.fragment_store_theme_local_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager previewPager = (ViewPager) view.findViewById(R.id.preview_pager);
        previewPager.setAdapter(new ThemePreviewAdapter(theme));
        notApplyLayout = (LinearLayout) view.findViewById(R.id.not_applay);
        applyButton = (TextView) view.findViewById(R.id.applay);
        applyButton.setOnClickListener(this);
        deleteButton = (TextView) view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        hadApplyButton = (TextView) view.findViewById(R.id.had_applay);
        hadApplyButton.setOnClickListener(this);

        // After this branch, exactly one of the two views is visible.
        if (ThemeManager.getInstance().isCurrentTheme(theme.isNative ? theme.nativeName : theme.apkName, theme.isNative)) {
            notApplyLayout.setVisibility(View.GONE);
            hadApplyButton.setVisibility(View.VISIBLE);
        } else {
            notApplyLayout.setVisibility(View.VISIBLE);
            hadApplyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // an uninstalled apk theme has nothing left to show
        if (!theme.isNative && !AppUtils.isInstalled(getActivity(), theme.apkName)) {
            getActivity().finish();
            // The application context lets the toast show after the activity has finished.
            Toast.makeText(AppHelper.getContext(), R.string.delete_theme_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The three buttons share this listener and are told apart by identity.
        if (applyButton == v) {
            Toast.makeText(getContext(), R.string.start_applay_theme, Toast.LENGTH_SHORT).show();
            // The result arrives later through ApplyResultTask, which swaps the views only on
            // success.
            AppHelper.post(new ApplyThemeTask(this));
        } else if (deleteButton == v) {
            if (theme.isNative) {
                // A native theme is deleted as a file and the screen closes at once. An apk theme
                // is uninstalled, and the screen closes later in onResume() once the package is gone.
                FileUtils.deleteFile(theme.nativeName);
                getActivity().finish();
                Toast.makeText(AppHelper.getContext(), R.string.delete_theme_success, Toast.LENGTH_SHORT).show();
            } else {
                // An apk theme named exactly "com.dalbenix.screen.lock" is refused with a toast
                // instead of being uninstalled.
                if ("com.dalbenix.screen.lock".equals(theme.apkName)){
                    Toast.makeText(AppHelper.getContext(),R.string.can_not_default_theme,Toast.LENGTH_SHORT).show();
                }else {
                    AppUtils.uninstall(getActivity(), theme.apkName);
                }
            }
            // Recorded for every delete tap, including a refused one.
            AnalyticsHelper.recordEvent(getActivity(), "local_theme_detail_delete", theme.label);
        } else if (hadApplyButton == v) {
            // The theme is already applied, so this tap only confirms it with a toast.
            Toast.makeText(AppHelper.getContext(), R.string.applay_success, Toast.LENGTH_SHORT).show();
        }
    }

}

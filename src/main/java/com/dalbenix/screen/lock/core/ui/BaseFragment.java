/*
 * Tells a hosting activity which fragment last resumed. The host is looked up in onActivityCreated
 * if the activity implements FragmentHost, and each onResume reports this fragment to it.
 * Subclasses override interceptBackPress and return true to consume a back press.
 */
package com.dalbenix.screen.lock.core.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseFragment extends Fragment {
    private FragmentHost host;

    protected boolean interceptBackPress() {
        return false;
    }

    public AppCompatActivity getParentActivity() {
        FragmentActivity activity = getActivity();
        // Null when detached or when the activity is not an AppCompatActivity.
        return activity != null && activity instanceof AppCompatActivity ? (AppCompatActivity)activity : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof FragmentHost) {
            host = (FragmentHost) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            host.onFragmentAttached(this);
        }
    }

    public interface FragmentHost {
        void onFragmentAttached(BaseFragment fragment);
    }
}

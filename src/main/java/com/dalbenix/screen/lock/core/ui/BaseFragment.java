package com.dalbenix.screen.lock.core.ui;

import android.os.Bundle;
import android.support.v4.b.q;
import android.support.v4.b.s;
import android.support.v7.a.m;

/**
 * Reports itself to an owning activity that implements FragmentHost, so the host knows which
 * fragment gets the next back press.
 */
public abstract class BaseFragment extends q {
    private FragmentHost host;

    /**
     * Return true to consume the back press. The default lets the host handle it.
     */
    protected boolean interceptBackPress() {
        return false;
    }

    public m getParentActivity() {
        s activity = d();
        return activity != null && activity instanceof m ? (m)activity : null;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // host is set only when the owning activity implements FragmentHost. Otherwise no report
        // is sent.
        if (d() instanceof FragmentHost) {
            host = (FragmentHost) d();
        }
    }

    @Override
    public void k_() {
        super.k_();
        if (host != null) {
            host.onFragmentAttached(this);
        }
    }

    public interface FragmentHost {
        void onFragmentAttached(BaseFragment fragment);
    }
}

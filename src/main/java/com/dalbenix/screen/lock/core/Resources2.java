package com.dalbenix.screen.lock.core;

import com.dalbenix.screen.lock.R;

/**
 * Resource ids that the core classes use.
 */
public interface Resources2 {
    interface Strings {
        int quit_tip = R.string.quit_tip;
    }
}

/*
 * Callbacks for page selection, scroll offset and scroll-state changes in a pager.
 */
package com.dalbenix.screen.lock.theme.main.callback;

public interface PageChangeListener {

    void onPageSelected(int index);

    void onPageScrolled(int offset);

    void onPageScrollStateChanged(int index);

}

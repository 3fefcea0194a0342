/*
 * Delayed task that passes the owner's currentPage, read at the moment it runs, to the owner's
 * onPageSelected.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

class PageSettleRunnable implements Runnable {
    final PagedScrollLayout owner;

    PageSettleRunnable(PagedScrollLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.onPageSelected(this.owner.currentPage);
    }
}

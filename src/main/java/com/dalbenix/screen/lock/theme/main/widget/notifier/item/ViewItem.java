/*
 * Notifier item wrapping a caller-supplied View, which getView returns as given.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

import android.view.View;

public class ViewItem extends NotifierItem {

    private View view;

    public ViewItem(View view) {

        this.view = view;
    }

    public View getView(){

        return view;
    }


}

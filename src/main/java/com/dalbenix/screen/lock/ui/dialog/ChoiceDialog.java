/*
 * A list dialog: the caller sets a title and the choices with a checked index, then reads the
 * ListView through getChoiceList to attach its own item listener, since the dialog registers none.
 */
package com.dalbenix.screen.lock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.ui.adapter.ChoiceListAdapter;

import java.util.List;

public class ChoiceDialog extends Dialog {

    private TextView titleView;
    private ListView choiceList;

    public ChoiceDialog(Context context) {
        super(context, R.style.bt_dialog);

        setContentView(R.layout.dialog_list_item_secure_settings);
        // Width is fixed at 280 dp, and height wraps the content.
        getWindow().setLayout(DrawUtils.dpToPx(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        titleView = (TextView) findViewById(R.id.tv_ask);
        choiceList = (ListView) findViewById(R.id.lv_choices);
    }

    /**
     * Writes into the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Each call replaces the adapter, and checkIndex is passed unchanged to ChoiceListAdapter.
     */
    public void setChoices(List choices, int checkIndex) {
        choiceList.setAdapter(new ChoiceListAdapter(choices, checkIndex));
    }

    public ListView getChoiceList() {
        return choiceList;
    }

}

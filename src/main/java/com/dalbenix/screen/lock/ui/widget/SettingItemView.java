/*
 * Settings row that inflates widget_setting_item_layout into itself and shows a title, an optional
 * subtitle, an optional icon, a divider, and either a switch or a status text. The constructor
 * reads attribute values and onFinishInflate applies them; only after that can the setters act on
 * the inflated children. It implements Checkable by keeping its own checked flag and mirroring it
 * into the switch or the 开/关 text. Clicks land on the ripple layout, and ItemClickForwarder passes
 * them to the listener stored by setOnClickListener, with this view as the argument.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class SettingItemView extends FrameLayout implements Checkable {

	private SwitchCompat switchButton;
	private TextView titleView;
	private TextView subTitleView;
	private TextView switchTextView;
	private ImageView iconView;
	private RelativeLayout rippleLayout;
	private View dividerView;

	private String title;
	private String subTitle;
	private String switchText;
	private int switchTextColor;
	private boolean showSwitch;
	private boolean switchAsText;
	private boolean showDivider;
	private boolean checked;

	private Drawable icon;

	/**
	 * Package-private so ItemClickForwarder can read it. This is separate from the listener View
	 * keeps, because setOnClickListener is overridden below.
	 */
	OnClickListener clickListener;

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is passed as the default style attribute; the shorter constructors pass 0.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView,
				defStyle, 0);
		if (typedArray != null) {
			title = typedArray.getString(R.styleable.SettingItemView_title);
			subTitle = typedArray.getString(R.styleable.SettingItemView_subtitle);
			switchText = typedArray.getString(R.styleable.SettingItemView_switchText);
			switchTextColor = typedArray.getColor(R.styleable.SettingItemView_switchTextColor,
					0xFF969696);
			showSwitch = typedArray.getBoolean(R.styleable.SettingItemView_showSwitch, true);
			showDivider = typedArray.getBoolean(R.styleable.SettingItemView_showDivider, true);
			switchAsText = typedArray.getBoolean(R.styleable.SettingItemView_switchAsText,
					false);

			// Both checked and showSwitch default to true, so an item with no attributes starts
			// with a visible, checked switch.
			checked = typedArray.getBoolean(R.styleable.SettingItemView_checked, true);
			icon = typedArray.getDrawable(R.styleable.SettingItemView_itemIcon);
			typedArray.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_item_layout, this, true);
		rippleLayout = (RelativeLayout) findViewById(R.id.item_ripple);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		titleView = (TextView) findViewById(R.id.title);
		subTitleView = (TextView) findViewById(R.id.message);
		switchTextView = (TextView) findViewById(R.id.switch_text);
		switchButton = (SwitchCompat) findViewById(R.id.switch_button);
		dividerView = findViewById(R.id.view_divider);
		updateViews();
		// The switch is made non-clickable so taps reach the row, and its state then changes only
		// through setChecked or toggle.
		switchButton.setChecked(checked);
		switchButton.setClickable(false);
		updateSwitch();
		bindClick();
	}

	private void updateViews() {

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(subTitle)) {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(VISIBLE);
		} else {
			subTitleView.setVisibility(GONE);
		}

		if (!showDivider) {
			dividerView.setVisibility(GONE);
		}

		// Static text replaces the switch only when the switch is disabled and text is given. With
		// showSwitch false and no text, both views keep the visibility set by the layout.
		if (!showSwitch && !TextUtils.isEmpty(switchText)) {
			switchButton.setVisibility(INVISIBLE);
			switchTextView.setVisibility(VISIBLE);
			switchTextView.setTextColor(switchTextColor);
			switchTextView.setText(switchText);

		}
		if (icon != null) {
			iconView.setVisibility(VISIBLE);
			iconView.setImageDrawable(icon);
		} else {
			iconView.setVisibility(GONE);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
		}
		// updateSwitch runs even when the value has not changed.
		updateSwitch();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		this.setChecked(!checked);
	}

	private void updateSwitch() {
		// With showSwitch false this does nothing, so the static switch text from updateViews
		// stays as it is whatever checked becomes.
		if (showSwitch) {
			if (!switchAsText) {
				switchButton.setVisibility(VISIBLE);
				switchTextView.setVisibility(INVISIBLE);
				switchButton.setChecked(checked);
			} else {
				switchButton.setVisibility(INVISIBLE);
				switchTextView.setVisibility(VISIBLE);
				if (checked) {
					switchTextView.setTextColor(getResources().getColor(R.color.colorAccent));
					switchTextView.setText("开");
				} else {
					switchTextView.setTextColor(0xFF969696);
					switchTextView.setText("关");
				}
			}
		}
	}

	private void bindClick() {
		rippleLayout.setOnClickListener(new ItemClickForwarder(this));
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// A null listener is ignored, so an existing listener cannot be removed through this
		// method.
		if (l != null)
			this.clickListener = l;
	}


	/**
	 * This also reapplies the subtitle read from attributes. setSubTitle does not update that
	 * field, so calling setTitle afterwards can replace or hide a subtitle set that way.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(subTitle)) {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(VISIBLE);
		} else {
			subTitleView.setVisibility(GONE);
		}
	}

	public void setSubTitle(String subTitle) {
		if (!TextUtils.isEmpty(subTitle)) {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(VISIBLE);
		} else {
			subTitleView.setVisibility(GONE);
		}
	}

	public void setSwitchText(String text) {
		if (!TextUtils.isEmpty(text)) {
			// Text changes only while the text view is visible, which is when it replaces the
			// switch. Empty text is ignored.
			if (switchTextView.getVisibility() == VISIBLE)
				switchTextView.setText(text);
		}

	}

	public void setSwitchTextColor(int color) {
		switchTextView.setTextColor(color);
	}
}

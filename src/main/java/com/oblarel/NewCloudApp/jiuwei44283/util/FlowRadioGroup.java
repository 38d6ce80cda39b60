/*
 * Tracks one checked radio button among descendants at any depth. Buttons are found by a
 * depth-first walk in child order, each one gets the shared childCheckedListener, and each checked
 * id is stored and reported to the OnRadioSelectedListener.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may also sit inside nested layouts; one button at a time is
 * checked.
 */
public class FlowRadioGroup extends LinearLayout {
	/**
	 * Starts at -1, which is View.NO_ID, until setCheckedId stores an id.
	 */
	int checkedId = -1;
	boolean ignoringCheckChange;
	final RadioCheckListener childCheckedListener = new RadioCheckListener(this);
	private OnRadioSelectedListener onRadioSelectedListener;

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnHierarchyChangeListener(new HierarchyChangeDelegate(this));
	}

	public void setOnCheckedChangeListener(OnRadioSelectedListener listener) {
		onRadioSelectedListener = listener;
	}

	/**
	 * The index-th radio button, counting those inside nested layouts too.
	 */
	public RadioButton getChildButton(int index) {
		// Builds a fresh list on every call. An index past the last button throws
		// IndexOutOfBoundsException.
		return collect(this, new java.util.ArrayList<RadioButton>()).get(index);
	}

	void setCheckedId(int id) {
		checkedId = id;
		if (onRadioSelectedListener != null) {
			// The listener hears every call, even when the id is unchanged.
			onRadioSelectedListener.onRadioSelected(this, id);
		}
	}

	void setChildChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found too; an id that is
		// missing or not a RadioButton is ignored.
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	void registerRadioButton(ViewGroup group) {
		// Every button under group, at any depth, shares the one listener.
		for (RadioButton button : collect(group, new java.util.ArrayList<RadioButton>())) {
			button.setOnCheckedChangeListener(childCheckedListener);
		}
	}

	RadioButton findRadioButton(ViewGroup group) {
		// Throws IndexOutOfBoundsException when the group holds no radio button.
		return collect(group, new java.util.ArrayList<RadioButton>()).get(0);
	}

	private static java.util.List<RadioButton> collect(ViewGroup group, java.util.List<RadioButton> buttons) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A RadioButton is taken as it is and not searched further; other groups are descended
			// into, and plain views are skipped.
			if (child instanceof RadioButton) {
				buttons.add((RadioButton) child);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child, buttons);
			}
		}
		return buttons;
	}
}

/*
 * Keeps a FlowRadioGroup's check listener attached to its radio buttons as children are added or
 * removed. A button may be a direct child or sit inside a nested ViewGroup. After its own
 * handling, each event is forwarded to the optional outer listener held in
 * mOnHierarchyChangeListener.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class HierarchyChangeDelegate implements ViewGroup.OnHierarchyChangeListener {
    ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;
    final FlowRadioGroup radioGroup;

    HierarchyChangeDelegate(FlowRadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == radioGroup && child instanceof RadioButton) {
            int id = child.getId();

            // A button without an id is given its hash code as its id, so the group can track it
            // by id.
            if (id == View.NO_ID) {
                id = child.hashCode();
                child.setId(id);
            }

            ((RadioButton) child).setOnCheckedChangeListener(radioGroup.childCheckedListener);
        } else if (parent == radioGroup && child instanceof ViewGroup) {
            // For a nested ViewGroup, finding and wiring the button inside it is left to the
            // group.
            radioGroup.registerRadioButton((ViewGroup) child);
        }

        // Forwarding happens after this class's own wiring, so the outer listener sees the
        // listener already attached.
        if (mOnHierarchyChangeListener != null) {
            mOnHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == radioGroup && child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        } else if (parent == radioGroup && child instanceof ViewGroup) {
            radioGroup.findRadioButton((ViewGroup) child).setOnCheckedChangeListener(null);
        }

        if (mOnHierarchyChangeListener != null) {
            mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}

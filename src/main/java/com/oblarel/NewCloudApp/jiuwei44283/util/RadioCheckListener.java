/*
 * Makes the radio buttons in a FlowRadioGroup mutually exclusive. When one changes, the previously
 * checked child is unchecked and the changed view's id becomes the checked id.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.widget.CompoundButton;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FlowRadioGroup radioGroup;

    RadioCheckListener(FlowRadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkedView, boolean isChecked) {
        // ignoringCheckChange blocks the re-entrant callback that unchecking the old child
        // triggers.
        if (!radioGroup.ignoringCheckChange) {
            radioGroup.ignoringCheckChange = true;
            if (radioGroup.checkedId != -1) {
                radioGroup.setChildChecked(radioGroup.checkedId, false);
            }
            radioGroup.ignoringCheckChange = false;
            int id = checkedView.getId();
            radioGroup.setCheckedId(id);
        }
    }
}

/*
 * Receives a FlowRadioGroup together with the id that became checked.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public interface OnRadioSelectedListener {

    void onRadioSelected(FlowRadioGroup group, int checkedId);
}

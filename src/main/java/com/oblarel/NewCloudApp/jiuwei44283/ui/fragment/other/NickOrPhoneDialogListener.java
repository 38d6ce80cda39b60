/*
 * Button handler for the fragment's message dialogs; whichever button was pressed, it only closes
 * the dialog.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.content.DialogInterface;

class NickOrPhoneDialogListener implements DialogInterface.OnClickListener {
    final NickOrPhoneFragment fragment;

    NickOrPhoneDialogListener(NickOrPhoneFragment nickOrPhoneFragment) {
        fragment=nickOrPhoneFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

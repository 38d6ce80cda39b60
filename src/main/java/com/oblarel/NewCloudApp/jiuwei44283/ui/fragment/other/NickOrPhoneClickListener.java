/*
 * Routes the three clicks of the nickname or phone editing screen: save, back and the code button.
 * Save checks the visible form locally and, only when every check passes, hands the value to the
 * fragment's network call, whose reply later reaches the name or phone listener. The typed value
 * is first written into the fragment's name or phone field so that listener can store the same
 * value on success. The code button validates the number and asks the fragment to request a code.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.view.View;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

class NickOrPhoneClickListener implements View.OnClickListener {
    final NickOrPhoneFragment fragment;

    NickOrPhoneClickListener(NickOrPhoneFragment nickOrPhoneFragment) {
        fragment=nickOrPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_general_save:
                // The visible form decides which save path runs; the fragment shows the nickname
                // layout only when its title argument is "1", so any other argument takes the
                // phone path.
                if(fragment.nickLayout.getVisibility() == View.VISIBLE) {
                    fragment.name=fragment.nameInput.getText().toString();
                    String initialName = PreferencesStore.getInstance(fragment.getActivity()).getUserName();
                    // An empty entry gets a toast, and a name equal to the stored one gets a
                    // dialog instead of a request that would change nothing.
                    if (fragment.name == null || fragment.name.equals("")){
                        fragment.showToast(R.string.general_et_empty);
                    } else if (fragment.name.equals(initialName)) {
                        fragment.showDialog(fragment.getResources().getString(R.string.personal_name_save_submit));
                    }else {
                        AppLog.logError("字符串长度：" + fragment.nameInput.getText().toString().length());
                        // Length must be 4 to 20 characters inclusive: "abc" (3) or a 21-character
                        // name gets the dialog, while a 4- or 20-character name is sent.
                        if (4 > fragment.nameInput.getText().toString().length() || fragment.nameInput.getText().toString().length() > 20) {
                            fragment.showDialog(fragment.getResources().getString(R.string.personal_name_nickname));
                        } else {
                            fragment.modifyNickName(fragment.name);
                        }
                    }
                } else {
                    fragment.phone=fragment.phoneInput.getText().toString();
                    String code=fragment.codeInput.getText().toString();
                    if (fragment.phone == null || fragment.phone.equals("")){
                        fragment.showToast(R.string.general_et_empty);
                    } else {
                        String initialPhone=PreferencesStore.getInstance(fragment.getActivity()).getRegistPhone();
                        // An unchanged phone is refused before the code is looked at, so this
                        // dialog appears even when the code field is empty.
                        if (fragment.phone.equals(initialPhone)){
                            fragment.showDialog(fragment.getResources().getString(R.string.personal_phone_save_submit));
                        }else {
                            if (code==null || code.equals("")){
                                fragment.showToast(R.string.general_et_empty);
                            }else {
                                // Both phone and code must be non-empty here; the phone format is
                                // not checked again on save, only when a code is requested.
                                fragment.modifyPhone(fragment.phone, code);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_personal_return:
                fragment.getActivity().onBackPressed();
                break;
            // A code request checks, in order, that the number is non-empty, differs from the
            // stored phone and fits isValidPhone; only a number passing all three reaches
            // requestCode.
            case R.id.bt_personal_code:
                String phoneStr=fragment.phoneInput.getText().toString();
                if (phoneStr == null || phoneStr.equals("")){
                    fragment.showToast(R.string.general_et_empty);
                } else {
                    String initialPhone=PreferencesStore.getInstance(fragment.getActivity()).getRegistPhone();
                    if (phoneStr.equals(initialPhone)){
                        fragment.showDialog(fragment.getResources().getString(R.string.personal_phone_code_not_yet));
                    }else {
                        if (fragment.isValidPhone(phoneStr)) {
                            fragment.requestCode(phoneStr);
                        } else {
                            fragment.showMsg("手机号格式不正确！");
                        }
                    }
                }
                break;
        }
    }
}

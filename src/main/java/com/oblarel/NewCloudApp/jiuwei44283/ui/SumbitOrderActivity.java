/*
 * Hosts PaymentOrderFragment with the launching intent's extras as its arguments, and registers
 * itself with the ActivityStack singleton when created. The back key is guarded by a confirmation
 * dialog. Confirming sends a leave request using the order id and user sid kept in
 * PreferencesStore, then leaves through onBackPressed. Any intent routed back through
 * IntentHandler is started.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.jiuwei44283.ActivityStack;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.WantLeaveRequest;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay.PaymentOrderFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

public class SumbitOrderActivity extends BaseActivity implements IntentHandler {
    private boolean showTitleBar = true;
    private boolean showBackButton = true;
    private FragmentManager fragmentManager;
    private PaymentOrderFragment paymentOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The translucent status bar is applied only on API 19 and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Pushed before the fragment is added, so a recreated instance is pushed again.
        ActivityStack.getInstance().pushActivity(SumbitOrderActivity.this);

        fragmentManager = getSupportFragmentManager();

        paymentOrderFragment = new PaymentOrderFragment();
        // Null when there are no extras, in which case the fragment gets null arguments.
        Bundle args = getIntent().getExtras();
        paymentOrderFragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.base_activity_content, paymentOrderFragment)
                .commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than back keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // Ask whether to give up the payment; confirming reports leaving the order and goes back
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.payment_give_up);
        // Non-cancelable, so neither back nor an outside tap dismisses it; the user must pick a
        // button.
        builder.setCancelable(false);
        // The confirm label sits on the negative slot and cancel on the positive one. Either
        // button dismisses the dialog after its listener runs.
        builder.setNegativeButton(R.string.dialog_determine, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sid = PreferencesStore.getInstance(SumbitOrderActivity.this).getUserSid();
                String oid = PreferencesStore.getInstance(SumbitOrderActivity.this).getOrderId();
                new WantLeaveRequest(SumbitOrderActivity.this).wantLeave(oid, sid);
                // Calling onBackPressed directly does not go through onKeyDown, so the dialog does
                // not appear a second time.
                onBackPressed();
            }
        });
        builder.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
        // The key stops here: the page stays open until a button of the question is pressed.
        return true;
    }

    @Override
    public void handle(Intent intent) {
        startActivity(intent);
    }
}

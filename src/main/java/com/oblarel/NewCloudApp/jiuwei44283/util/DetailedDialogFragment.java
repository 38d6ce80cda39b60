/*
 * Dialog fragment with one text field for a quantity: confirming hands the typed text to the
 * hosting activity through MessageCallback, and cancelling just closes the dialog.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.oblarel.NewCloudApp.jiuwei44283.R;

/**
 * 详情页弹出的输入商品数量的对话框
 *
 */
public class DetailedDialogFragment extends DialogFragment {
	EditText numberInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with a null parent because the view is handed to the dialog builder, which
		// places it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog, null);
		// Kept in a field so the confirm listener can read the text when the button is pressed.
		numberInput = (EditText)view.findViewById(R.id.et_detailed_num);
		return new android.app.AlertDialog.Builder(getActivity())
				.setTitle(R.string.detailed_commodity_num)
				.setView(view)
				.setPositiveButton(R.string.dialog_determine, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The hosting activity must implement MessageCallback. The raw text is
						// passed on, possibly blank or not a number, so parsing is up to the
						// receiver.
						MessageCallback call  = (MessageCallback)getActivity();
						call.onMessage(numberInput.getText().toString());
					}
				})
				.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();

	}
}

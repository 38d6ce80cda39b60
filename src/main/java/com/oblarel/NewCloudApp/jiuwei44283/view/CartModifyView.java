/*
 * A quantity stepper for cart items: minus and plus buttons and a tappable number, with a dialog
 * for typing or stepping a value. Every change from the buttons or the dialog goes through
 * requestNum. It accepts only values within minNum..maxNum. When the value really changes, it
 * calls the OnNumChangeListener with the item's position, then setCurNum redraws the number and
 * enables or disables the buttons. minNum and maxNum start at 0, so callers should set them before
 * setting or requesting a value.
 */
package com.oblarel.NewCloudApp.jiuwei44283.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

public class CartModifyView extends LinearLayout {
    private Context mContext;
    private ImageButton subButton;
    private ImageButton addButton;
    private TextView numTextView;
    private OnNumChangeListener numListener;
    /**
     * Current quantity; stays 0 until setCurNum or an accepted requestNum sets it.
     */
    int curNum;
    private int minNum;
    private int maxNum;
    private String type;
    private int position;
	/**
	 * Working copy used only while the edit dialog is open, so stepping in the dialog leaves
	 * curNum alone until the dialog is confirmed.
	 */
	int dialogNum;

    public CartModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CartModifyView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added as this view's only child, so the
        // three widgets sit inside this LinearLayout.
        View view = View.inflate(mContext, R.layout.bin_cart_modify, null);
        subButton = (ImageButton)view.findViewById(R.id.cart_sub_button);
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests curNum minus one; requestNum drops the value if it falls below minNum.
                int num = curNum;
                num--;
                requestNum(num);
            }
        });
        addButton = (ImageButton)view.findViewById(R.id.cart_add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = curNum;
                num++;
                requestNum(num);
            }
        });
        numTextView = (TextView)view.findViewById(R.id.cart_num_textview);
        numTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        addView(view);
    }

    final void showEditDialog() {
    	dialogNum = curNum;
    	View view = LayoutInflater.from(mContext)
        		.inflate(R.layout.bin_cart_modify_dialog, null);
    	final EditText editText = (EditText) view.findViewById(R.id.cart_dialog_num_edittext);
    	editText.setText("" + dialogNum);
    	
    	ImageButton subButton = (ImageButton)view.findViewById(R.id.cart_dialog_sub_button);
    	subButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps start from dialogNum, which only these buttons change while the dialog is
				// open, and a step outside minNum..maxNum is ignored.
				if (isValid(dialogNum-1)) {
					dialogNum--;
					editText.setText(""+dialogNum);
				}
			}
		});
    	ImageButton addButton = (ImageButton) view.findViewById(R.id.cart_dialog_add_button);
    	addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isValid(dialogNum+1)) {
					dialogNum++;
					editText.setText(""+dialogNum);
				}
			}
		});
    	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	builder.setView(view);
    	// Not cancelable, so the dialog closes only through its two buttons.
    	builder.setCancelable(false);
    	builder.setTitle("参与次数:");
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String val = editText.getText().toString();
				try {
					// Text that does not parse throws, the exception is swallowed and nothing
					// changes; a parsed value out of range is dropped inside requestNum.
					dialogNum = Integer.parseInt(val);
					requestNum(dialogNum);
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	builder.show();
    	
	}
    final boolean isValid(int val) {
        return val >= minNum && val <= maxNum;
    }

    /**
     * With min 1, max 5 and curNum 2, requesting 3 notifies the listener with 3 and then shows 3;
     * requesting 6 does nothing at all.
     */
    final void requestNum(int val) {
        if (isValid(val)) {
            // No notification while curNum is still 0, so the first value set this way stays
            // silent; repeating the current value is silent too.
            if (curNum != 0 && curNum != val) notifyNumChanged(val);
            setCurNum(val);
        }
    }

    private void notifyNumChanged(int val) {
        if (null != numListener) numListener.onNumChanged(val, position);
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener, int position) {
        numListener = onNumChangeListener;
        this.position = position;
    }

    /**
     * Sets the value with no range check and no listener call.
     */
    public void setCurNum(int val) {
        curNum = val;
        numTextView.setText("" + curNum);
        // With min 1 and max 5, a value of 1 disables minus, 5 disables plus, and 3 enables both.
        // When min equals max, both buttons are disabled.
        if (curNum == minNum) {
            subButton.setEnabled(false);
            addButton.setEnabled(curNum != maxNum);
        } else if (curNum == maxNum) {
            addButton.setEnabled(false);
            subButton.setEnabled(true);
        } else {
            subButton.setEnabled(true);
            addButton.setEnabled(true);
        }
    }

    public void setMaxNum(int val) {
        this.maxNum = val;
    }

    public void setMinNum(int val) {
        this.minNum = val;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Shows a full-screen dimmed popup from the share layout that closes when its root view is touched
 * or its return button is clicked.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.oblarel.NewCloudApp.jiuwei44283.R;

//返回弹出窗口
public class SharePopup extends PopupWindow {

    private View popupView;
    private Button returnButton;
    private Context mContext;

    public SharePopup(Activity context, String data){
        super(context);
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.share_poppupwindow, null);
        // Must follow the inflate, because init looks up the return button inside popupView.
        init();

        setContentView(popupView);
        //设置弹出窗体的View
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的宽
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setFocusable(true);  //设置弹出窗体可点击
        this.setAnimationStyle(R.style.AnimBottom);  //设置弹出窗体动画效果
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));     //实例化一个ColorDrawable颜色为半透明
        // Any touch reaching the root view dismisses at once and is consumed; a tap on the return
        // button is taken by the button first and closes through clickListener.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    public void init(){
        returnButton = (Button)popupView.findViewById(R.id.btn_zxing_return);
        returnButton.setOnClickListener(clickListener);
    }

    /**
     * Only the return button is wired to this listener; any other id falls through to default and
     * does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_zxing_return:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    };
}

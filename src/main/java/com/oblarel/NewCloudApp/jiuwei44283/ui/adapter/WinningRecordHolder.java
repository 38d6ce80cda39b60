/*
 * Holds the views of one winning-record row; WinningRecordAdapter builds a new one on every
 * getView call and stores it as the row's tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WinningRecordHolder {
    final WinningRecordAdapter adapter;
    /**
     * The adapter shows, hides and relabels this button according to winstatus.
     */
    public Button actionButton;
    public ImageView commodityImage;
    public TextView commodityNameView;
    public TextView dividendView;
    public LinearLayout itemLayout;
    public TextView luckyNumberView;
    public TextView numberView;
    public TextView periodView;
    public TextView timeView;
    public TextView totalParticipantsView;

    public WinningRecordHolder(WinningRecordAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds the child views of one record row, so LndianaRecordsAdapter looks them up once per
 * inflation and reuses them when the row is recycled. It also keeps the image load last started
 * for that row. The adapter creates one holder per inflated row, fills its fields and stores it as
 * the view's tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;

public class LndianaRecordViewHolder {

    final LndianaRecordsAdapter adapter;

    public   TextView searchSurplusView;
    public   Button tackedButton;
    public   Button againButton;
    public   ProgressBar progressBar;
    public   ImageView imageView;
    public   TextView nameView;//   商品名字
    public   TextView periodNumberView;//    期号
    public   TextView periodView;//        期数
    public   TextView personalTotalView;
    public   TextView personalSurplusView;
    public   TextView lndianaTotalView;//    总人数
    public   TextView lndianaSurplusView;//剩余人数
    public   RelativeLayout tekaLayout;//    谭卡Layout
    public   RelativeLayout llLayout;//    流量Layout
    public   RelativeLayout allLayout;
    /**
     * Kept so that the adapter can cancel this row's pending image load before binding a different
     * record.
     */
    public   ImageLoader.ImageContainer imageRequest;

    public LndianaRecordViewHolder(LndianaRecordsAdapter lndianaRecordsAdapter) {
          adapter = lndianaRecordsAdapter;
    }
}

/*
 * Caches the seven views of an OtherWinAdapter row, which its getView fills on each bind; owner
 * keeps the adapter given to the constructor, and periodText carries the winning period.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class OtherWinHolder {
    final OtherWinAdapter owner;
    public TextView nameText;
    public TextView passengersText;
    //商品图片
    public ImageView picView;
    //揭晓期号
    public TextView  noText;
    //中奖时间
    public TextView timeText;
    //幸运号码
    public TextView  numberText;
    public TextView periodText;
    public OtherWinHolder(OtherWinAdapter adapter){
        owner=adapter;
    }
}

/*
 * Caches the views of one NewestAdapter row so getView can fill them on each bind without looking
 * them up again. These are the text views, the picture and marker images, the click area, and the
 * countdown and announced layouts together with the CountdownView. owner keeps the adapter passed
 * to the constructor.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.util.CountdownView;

public class NewestHolder {
        final NewestAdapter owner;
        public ImageView picView;
        public TextView introText;
        public ImageView tenIcon;
        //获奖人
        public TextView usernameText;
        //参与人次
        public TextView joinNumText;
        //幸运号码
        public TextView numberText;
        //领取或倒计时时间
        public TextView timeText;
       //期号
        public TextView noText;
        // 点击进入商品详情
        public    RelativeLayout quanLayout;
        //倒计时状态
        public    LinearLayout countdownLayout;
        //揭晓状态
        public    LinearLayout announcedLayout;
        public CountdownView countdownView;
        public NewestHolder(NewestAdapter adapter)
        {
            owner = adapter;
        }
}

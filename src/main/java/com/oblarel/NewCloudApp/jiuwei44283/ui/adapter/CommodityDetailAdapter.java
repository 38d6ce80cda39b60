/*
 * Binds ParticipantInfo entries to rows showing each participant's avatar, nickname, count,
 * registration IP and pay time. Each row's personal area opens PersonalCenterActivity for that
 * participant. getView reuses recycled rows through a CommodityDetailHolder kept in the view's
 * tag, loads the avatar through the shared image loader from VolleyManager, and formats the text
 * from string resources. The click handler writes the other-user mode and the uid to
 * PreferencesStore before it starts the activity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.ParticipantInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.PersonalCenterActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.MaskedImage;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import java.util.List;

public class CommodityDetailAdapter extends BaseAdapter {
    Context mContext;
    public IntentHandler appState;
    /**
     * The list is public and held directly; getCount and getView read it at call time.
     */
    public List<ParticipantInfo> items;

    public CommodityDetailAdapter(List<ParticipantInfo> items, Context context, IntentHandler handler) {
        this.mContext = context;
        this.appState = handler;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommodityDetailHolder commodityDetailHolder;
        if (view == null) {
            commodityDetailHolder = new CommodityDetailHolder(this);
            view = LayoutInflater.from(this.mContext).inflate(R.layout.commodity_detailed_list_item, null);
            commodityDetailHolder.pictureView = (MaskedImage) view.findViewById(R.id.mi_commodity_pic);
            commodityDetailHolder.userNameView = (TextView) view.findViewById(R.id.tv_commodity_user_name);
            commodityDetailHolder.countView = (TextView) view.findViewById(R.id.tv_commodity_count);
            commodityDetailHolder.ipView = (TextView) view.findViewById(R.id.tv_commodity_user_ip);
            commodityDetailHolder.timeView = (TextView) view.findViewById(R.id.tv_commodity_time);
            commodityDetailHolder.personalLayout = (RelativeLayout) view.findViewById(R.id.rl_com_personal);
            view.setTag(commodityDetailHolder);
        } else {
            commodityDetailHolder = (CommodityDetailHolder) view.getTag();
        }
        final ParticipantInfo participantInfo = this.items.get(i);
        String str = participantInfo.user_face;
        // An empty user_face shows the watch drawable without a request; otherwise watch serves as
        // both placeholder and error image. A null user_face throws NullPointerException.
        if (str.equals("")) {
            commodityDetailHolder.pictureView.setImageResource(R.drawable.watch);
        } else {
            VolleyManager.getInstance().getImageLoader().get(str, ImageLoader.getImageListener(commodityDetailHolder.pictureView, R.drawable.watch, R.drawable.watch));
        }
        commodityDetailHolder.userNameView.setText(participantInfo.nickName);
        // count and regIp go in as format arguments, so their wording and placement come from the
        // two string resources.
        commodityDetailHolder.countView.setText(this.mContext.getString(R.string.commodity_detail_period_count, participantInfo.count));
        commodityDetailHolder.ipView.setText(this.mContext.getString(R.string.commodity_win_address, participantInfo.regIp));
        // The stored time is in milliseconds; the formatter expects seconds
        commodityDetailHolder.timeView.setText(new DateUtil().formatShortTime(Long.valueOf(participantInfo.payTime) / 1000L));
        // A new listener is attached on every bind, so a recycled row opens the participant now at
        // this position. That participant is the captured final participantInfo, not the one the
        // row showed before.
        commodityDetailHolder.personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the other-user mode and the other user's id before the activity starts. The
                // same uid, the nickname and the avatar URL also travel as intent extras under
                // name, uid and user_img.
                PreferencesStore.getInstance(CommodityDetailAdapter.this.mContext).setPersonalOrOther("other");
                PreferencesStore.getInstance(CommodityDetailAdapter.this.mContext).setOtherUserId(participantInfo.uid);
                Intent intent = new Intent(CommodityDetailAdapter.this.mContext, PersonalCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", participantInfo.nickName);
                bundle.putString("uid", participantInfo.uid);
                bundle.putString("user_img", participantInfo.user_face);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}

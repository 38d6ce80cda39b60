/*
 * Shows one shared post: its title, author, goods name, period numbers, lucky number, times, text
 * and images. onCreate takes type and share_id from the arguments, and onCreateView inflates once
 * and posts to the personal or other-user endpoint depending on type. Either request answers into
 * responseListener, which parses a ShareDetail and fills the views. clickListener then uses that
 * ShareDetail to go back, open the poster's profile or open the goods detail screen.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.detailed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareDetail;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.PersonalCenterActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.ShareDetailAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.MyListView;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDetailedFragment extends BaseTitleFragment{

    private View rootView;

    /**
     * Read from the arguments in onCreate. onCreateView calls loadOtherShare for "1" and
     * loadPersonalShare for "0", and requests nothing for any other value.
     */
    private String type;//  0为个人 1为其他人
    private String share_id;

    MyListView imageList;
    ShareDetailAdapter imageAdapter;


    TextView titleText;
    TextView usernameText;
    TextView commodityText;
    TextView periodText;
    TextView periodNoText;
    TextView timeText;
    TextView luckyNumberText;
    TextView announceText;
    TextView commentText;
    private ImageView returnButton;
    private RelativeLayout userNameLayout;
    private LinearLayout commodityLayout;

    /**
     * Null until the first successful response; clickListener checks this before reading it.
     */
    ShareDetail shareDetail;
    List<ImagePath> picList = new ArrayList<>();


    /**
     * Shared by both load methods. On code 200 it parses the detail and fills every text view and
     * the image list; otherwise it shows the server message and leaves the views untouched.
     */
    public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            AppLog.logError("晒单详情："+response);

            if (ResponseParser.getCode(response).equals("200")) {

                shareDetail = ResponseParser.parseShareDetail(response);
                usernameText.setText(shareDetail.username);

                // The image list and its adapter are rebuilt from pic_list on every successful
                // response rather than updated in place.
                picList = ResponseParser.parseImageArray(shareDetail.pic_list);
                imageAdapter = new ShareDetailAdapter(picList, getActivity(), callback);
                imageList.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();

                String commodity = getActivity().getString(R.string.sunsharing_commodity, shareDetail.goods_name);
                SpannableString ss = new SpannableString(commodity);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                // Colors from index 5 to the end, leaving the first five characters of the
                // formatted string in the default color. A formatted string shorter than 5
                // characters would make setSpan throw.
                ss.setSpan(span, 5, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                commodityText.setText(ss);

                DateUtil dateUtil = new DateUtil();
                // create_time is parsed as a long before formatting; a non-numeric value throws
                // NumberFormatException.
                timeText.setText(dateUtil.formatFullTime(Long.valueOf(shareDetail.create_time)));

                String period_ = getActivity().getString(R.string.sunsharing_period, shareDetail.join_num);
                SpannableString ss_2 = new SpannableString(period_);
                ForegroundColorSpan span_2 = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                // Here the span stops two characters before the end, so the last two characters
                // stay uncolored.
                ss_2.setSpan(span_2, 5, ss_2.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                periodText.setText(ss_2);
                titleText.setText(shareDetail.title);
                // The id is offset before display: nper_id "42" shows as 10000042. luck_num below
                // gets the same offset, and either value must parse as an int.
                periodNoText.setText(getActivity().getString(R.string.sunsharing_period_no, Integer.valueOf(shareDetail.nper_id) + 10000000));

                String lucky_number = getActivity().getString(R.string.sunsharing_lucky_number, Integer.valueOf(shareDetail.luck_num) + 10000000);
                SpannableString ss_3 = new SpannableString(lucky_number);
                ForegroundColorSpan span_3 = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                ss_3.setSpan(span_3, 5, ss_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                luckyNumberText.setText(ss_3);

                String annouceString = dateUtil.formatFullTime(Long.valueOf(shareDetail.open_time));
                // open_time goes through the same parse and formatter as create_time.
                announceText.setText(getString(R.string.sunsharing_announce, annouceString));

                commentText.setText(shareDetail.content);


            }else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };


    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // These cases read shareDetail, which is set only after a successful response; until
            // then only the return arrow answers.
            if (shareDetail == null && view.getId() != R.id.iv_sun_detail_return) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_sun_detail_return:
                    getActivity().onBackPressed();
                    break;
                // Stores the "other" mode and the poster's uid in preferences before opening the
                // profile screen, and also passes the name, uid and avatar as extras.
                case R.id.rl_share_user_name:
                    PreferencesStore.getInstance(getActivity()).setPersonalOrOther("other");
                    PreferencesStore.getInstance(getActivity()).setOtherUserId(shareDetail.uid);
                    Intent intentOther = new Intent(getActivity(), PersonalCenterActivity.class);
                    Bundle bundleOther = new Bundle();
                    bundleOther.putString("name",shareDetail.username);
                    bundleOther.putString("uid",shareDetail.uid);
                    bundleOther.putString("user_img",shareDetail.user_face);
                    intentOther.putExtras(bundleOther);
                    startActivity(intentOther);
                    break;
                case R.id.ll_share_deta_com:
                    // nper_id is sent under the key commodity_id.
                    Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodity_id", shareDetail.nper_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, type and share_id stay null.
        if (bundle != null) {
            type = bundle.getString("type");
            share_id = bundle.getString("share_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止view重复加载
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.share_detail_fragment, container, false);
            init();
            // A missing type makes this call throw. "1" sends only share_id, while "0" also sends
            // the stored session id.
            if(type.equals("1")){
                loadOtherShare();

            }else if(type.equals("0")){
                loadPersonalShare(PreferencesStore.getInstance(getActivity()).getUserSid());

            }
        }
        // A cached view may still be attached to its old container; it is detached because a view
        // that has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        imageList = (MyListView) rootView.findViewById(R.id.mgv_share_img);

        titleText = (TextView) rootView.findViewById(R.id.tv_share_title);
        usernameText = (TextView) rootView.findViewById(R.id.tv_share_user_name);
        commodityText = (TextView) rootView.findViewById(R.id.tv_share_commodity);
        periodNoText = (TextView) rootView.findViewById(R.id.tv_share_period_no);
        periodText = (TextView) rootView.findViewById(R.id.tv_share_period);
        timeText = (TextView) rootView.findViewById(R.id.tv_share_time);
        luckyNumberText = (TextView) rootView.findViewById(R.id.tv_share_lucky_number);
        announceText = (TextView) rootView.findViewById(R.id.tv_share_annouce);
        commentText = (TextView) rootView.findViewById(R.id.tv_share_comment);


        returnButton = (ImageView) rootView.findViewById(R.id.iv_sun_detail_return);
        userNameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_user_name);
        commodityLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_deta_com);

        // Only these three views get clickListener, matching its three cases.
        returnButton.setOnClickListener(clickListener);
        userNameLayout.setOnClickListener(clickListener);
        commodityLayout.setOnClickListener(clickListener);
    }


    /**
     * Posts share_id together with the stored session id; the reply goes to responseListener.
     */
    public void loadPersonalShare(String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("share_id", share_id);
        params.put("session_id", sessionId);
        StringParamsRequest request = new StringParamsRequest(com.lib.android.volley.Request.Method.POST, "https://shop.example/index.php/api/Buy/personalShareDetail", responseListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Same request without a session id, sent to the other-user endpoint; it also answers into
     * responseListener.
     */
    public void loadOtherShare() {
        Map<String, String> params = new HashMap<>();
        params.put("share_id", share_id);
        StringParamsRequest request = new StringParamsRequest(com.lib.android.volley.Request.Method.POST, "https://shop.example/index.php/api/Buy/otherShareDetail", responseListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }


}

/*
 * Shows one period's detail with its participant list, either for the signed-in user (type "0") or
 * for another user (type "1", whose uid comes from the arguments). onCreate reads nper_id, type
 * and uid. onCreateView inflates the view once, wires the back button and sends the matching
 * request; both requests reply to responseListener. On success it fills the adapter with the
 * parsed orders and sets the name, period number and participant total. Depending on status, it
 * also shows the lucky number and open time.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderSummary;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.LndianaDetailAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建描述：参与页面：个人详情+他人详情
 **/

public class LndianaDetailFragment extends BaseTitleFragment {
    /**
     * Hidden when status is "1" or "2", or when luck_num is empty.
     */
    TextView luckNumberView;
    TextView timeView;
    TextView nperView;
    TextView nameView;
    TextView involvedView;
    private ImageView returnView;
    ListView listView;
    /**
     * Parsed from each successful reply. Its status, luck_num, open_time and nper_id decide what
     * the header shows.
     */
    PeriodInfo detail;
    private View rootView;
    List<OrderSummary> participants;
    LndianaDetailAdapter participantAdapter;
    String nper_id;
    String type;
    /**
     * Used only by loadOtherDetail. The signed-in user's own uid comes from PreferencesStore
     * instead.
     */
    private String otherUid;
    /**
     * The total count string, taken from the reply unchanged and shown through
     * personal_lndiana_involve.
     */
    String involved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            nper_id = args.getString("nper_id");
            type = args.getString("type");
            otherUid = args.getString("uid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the single load run once per fragment instance, so showing the screen
        // again keeps the detail already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lndiana_detail_fragment, container, false);
            init();
            // Any type other than "0" or "1" shows the empty layout and sends no request.
            if (type.equals("0"))
                loadPersonalDetail();
            else if (type.equals("1"))
                loadOtherDetail();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        returnView = (ImageView) rootView.findViewById(R.id.iv_lndiana_detail_return);
        luckNumberView = (TextView) rootView.findViewById(R.id.tv_lndiana_detail_number);
        timeView = (TextView) rootView.findViewById(R.id.tv_lndiana_detail_time);
        nperView = (TextView) rootView.findViewById(R.id.tv_lndiana_detail_nper);
        nameView = (TextView) rootView.findViewById(R.id.tv_lndiana_detail_name);
        involvedView = (TextView) rootView.findViewById(R.id.tv_lndiana_involved);
        listView = (ListView) rootView.findViewById(R.id.lv_lndiana_detail);
        returnView.setOnClickListener(clickListener);
    }

    /**
     * Sends the stored session id and uid along with nper_id, so the reply covers the signed-in
     * user's own orders for that period.
     */
    public void loadPersonalDetail() {
        showProgress(getResources().getString(R.string.general_load), false);
        String session_id = PreferencesStore.getInstance(getActivity()).getUserSid();
        String uid = PreferencesStore.getInstance(getActivity()).getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("session_id", session_id);
        params.put("uid", uid);
        params.put("nper_id", nper_id);
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Buy/personIndianaDetails", responseListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    /**
     * Sends no session, only the other user's uid and the period id.
     */
    public void loadOtherDetail() {
        showProgress(getResources().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<>();
        params.put("uid", otherUid);
        params.put("nper_id", nper_id);
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Buy/otherIndianaDetails", responseListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_lndiana_detail_return:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleDetail(response);
        }

        // Progress is dismissed first in both branches so it never stays up after a reply. On a
        // non-200 code nothing else changes and no message is shown.
        public void handleDetail(String response) {
            switch (ResponseParser.getCode(response)) {
                case "200":
                    dismissProgress();
                    detail = ResponseParser.parseNperInfo(response);
                    participants = ResponseParser.parseOrderList(response);
                    involved = ResponseParser.getTotalNum(response);
                    // type and nper_id go to the adapter so rows can tell personal detail from
                    // another user's detail.
                    participantAdapter = new LndianaDetailAdapter(participants, getActivity(),
                            callback, type, nper_id);
                    listView.setAdapter(participantAdapter);
                    participantAdapter.notifyDataSetChanged();
                    nameView.setText(detail.name);



                    // Status "1" or "2" hides both the open time and the lucky number. Any other
                    // status shows each one only if its field is non-empty.
                    if(detail.status.equals("1") || detail.status.equals("2")) {
                        timeView.setVisibility(View.GONE);
                        luckNumberView.setVisibility(View.GONE);
                    }else {
                        DateUtil util = new DateUtil();
                        // The lucky number is shown offset by 10000000, so luck_num "25" displays
                        // 10000025. It is parsed as an integer.
                        if(detail.luck_num.equals(""))
                            luckNumberView.setVisibility(View.GONE);
                        else
                            luckNumberView.setText(getString(R.string.personal_lndiana_luck_number, (Integer.valueOf(detail.luck_num)+10000000)+""));

                        // open_time is parsed as a long and then formatted by
                        // DateUtil.formatFullTime into the commodity_win_time text.
                        if(detail.open_time.equals(""))
                            timeView.setVisibility(View.GONE);
                        else
                            timeView.setText(getString(R.string.commodity_win_time, util.formatFullTime(Long.valueOf(detail.open_time))));
                    }

                    // The period id is shown with the same 10000000 offset, so nper_id "3"
                    // displays 10000003.
                    nperView.setText(getString(R.string.newest_no, (Integer.valueOf(detail.nper_id) + 10000000)));
                    involvedView.setText(getString(R.string.personal_lndiana_involve, involved));
                    break;
                default:
                    dismissProgress();
                    break;
            }
        }
    };
}

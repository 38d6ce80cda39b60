/*
 * Shows one won prize and walks the user through claiming it: address choice, address
 * confirmation, shipping details and receipt. onCreate reads the WinningInfo argument.
 * onCreateView builds and fills the header once, then posts prizeInfoConfirm. prizeInfoListener
 * reads the status list and the current state "1" to "5" from the reply and shows only the views
 * that state needs. Buttons either open NewAddAddessActivity, whose result fills the address
 * through onActivityResult, or post confirmSendAddress or ConfirmReceipt. The success listeners
 * for those posts call loadPrizeInfo again, so the screen is redrawn from the server's new state.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response.Listener;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.model.PairInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.TimedRecord;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.NewAddAddessActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖详情的状态
 */
public class WinningDetailedFragment extends BaseTitleFragment {
    /**
     * Inflated once and kept across view recreation. onCreateView hands back this same instance
     * instead of inflating again.
     */
    View rootView;
    /**
     * Precondition: the arguments must hold a WinningInfo under "confirmation". onCreateView and
     * every request read its fields without a null check.
     */
    WinningInfo winningInfo;
    private ImageView returnImage;
    private TextView confirmNameText, passengersText, confirmNumberText, confirmPeriodText, confirmAnnounceText, confirmNoText;//商品名字，商品总需人次，幸运码，期号，揭晓时间，正确的期号
    TextView commodityNameText;//物流信息中的商品名字

    /**
     * Both address buttons start the address activity with this code. onActivityResult only acts
     * when the returned code matches it.
     */
    private final int requestCode = 1;
    private ImageView commodityImage;
    TextView harvestTimeText, commodityTimeText, addressTimeText, dividendTimeText, recordSignText;//商品兑换，收货地址，分红，收货时间，状态的时间
    TextView addressNameText, addressPhonesText, addressDefaultText, usernameText, addressPhoneText, addressText;//收货人，电话，地址
    //物流公司，运单号
    TextView logisticsCompanyText, waybillText;
    LinearLayout addressLayout, logisticsLayout;
    RelativeLayout confirmAddressLayout;

    View divider;
    //新增收货地址，确认领取
    Button newAddressButton, confirmTakeButton;
    //确认地址，使用其他地址
    private Button confirmButton, otherButton;
    /**
     * Status entries in server order, indexed by position. Index 0 is the commodity time, 1 the
     * address time, 2 the dividend time and 3 the harvest time. State "2" needs at least two
     * entries, "3" at least three, and "4" and "5" at least four.
     */
    List<TimedRecord> records = new ArrayList<>();//每个中奖记录的状态
    /**
     * Filled either from the server's default address or from the address activity's result.
     * confirmSendAddress sends its address_id, so it must be set before the confirm button is
     * pressed.
     */
    Address address;
    PairInfo logistics;
    String uid;
    String addressId;//默认地址的id，为空时需要新增地址
    /**
     * Expected to be "1" to "5". prizeInfoListener leaves the screen through onBackPressed for any
     * other value.
     */
    String state;//状态
    /**
     * Sent as session_id in all three POST requests.
     */
    String userSid;

    /**
     * Only reads the argument here. All view work waits for onCreateView, because rootView does
     * not exist yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            winningInfo = (WinningInfo) args.getSerializable("confirmation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds and loads. Later calls skip all of this, so recreating
        // the view neither refetches prize info nor refills the header.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.winning_confirm_fragment, container, false);
            init();
            // uid and userSid must be read before loadPrizeInfo, which sends both. The button
            // handlers also reuse them later.
            uid = PreferencesStore.getInstance(getActivity()).getUserId();
            userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
            AppLog.logError("期号： " + winningInfo.commoditynperid + "  " + uid);
            loadPrizeInfo(uid, userSid);
            String url = winningInfo.commodityImg;
            // An empty URL skips the network load and sets the watch drawable as background. For a
            // non-empty URL the listener shows the same drawable while loading and on error.
            if (!url.equals("")) {
                com.lib.android.volley.toolbox.ImageLoader.ImageListener listener = com.lib.android.volley.toolbox.ImageLoader.getImageListener(commodityImage,
                        R.drawable.watch, R.drawable.watch);
                VolleyManager.getInstance().getImageLoader().get(url, listener);
            } else {
                commodityImage.setBackgroundResource(R.drawable.watch);
            }
            confirmNameText.setText(winningInfo.commodityname);
            passengersText.setText(getString(R.string.commodity_total_assengers, winningInfo.winningalways));
            // The period id is parsed as an int and offset by 10000000 before display. For
            // example, "25" shows as 10000025. Integer.valueOf throws NumberFormatException if the
            // field is not numeric.
            confirmNoText.setText(getString(R.string.sunsharing_period_no, Integer.valueOf(winningInfo.commoditynperid) + 10000000));
            //幸运号码
            String word = getString(R.string.sunsharing_lucky_number, "" + (Integer.valueOf(winningInfo.winningnumber) + 10000000));
            SpannableString spannableString = new SpannableString(word);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
            // Colours everything from character index 5 to the end with colorAccent. This assumes
            // the label part of sunsharing_lucky_number takes the first five characters, so only
            // the number is highlighted.
            spannableString.setSpan(span, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            confirmNumberText.setText(spannableString);
            //期号
            confirmPeriodText.setText(getString(R.string.sunsharing_period, winningInfo.winningperiod));
            // Assigned after loadPrizeInfo has queued its request, but prizeInfoListener uses it.
            // The reply must therefore arrive after this method returns.
            timeFormatter = new DateUtil();
            // The announce line is set only when a non-empty timestamp exists. It is parsed as a
            // long and formatted with formatFullTime.
            if (winningInfo.winningtime != null && !winningInfo.winningtime.equals("")) {
                String date = timeFormatter.formatFullTime(Long.valueOf(winningInfo.winningtime));
                confirmAnnounceText.setText(getString(R.string.sunsharing_announce, date));
            }
        }
        // The cached rootView may still be attached to the previous container. It is detached
        // first because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    DateUtil timeFormatter;

    /**
     * Must run right after inflation and before loadPrizeInfo, because every listener writes to
     * these fields. All five clickable controls share clickListener, which tells them apart by
     * view id.
     */
    public void init() {
        //商品兑换，收货地址，分红，收货时间
        commodityTimeText = (TextView) rootView.findViewById(R.id.tv_win_commodity_time);
        addressTimeText = (TextView) rootView.findViewById(R.id.tv_win_addess_time);
        dividendTimeText = (TextView) rootView.findViewById(R.id.tv_win_dividend_time);
        harvestTimeText = (TextView) rootView.findViewById(R.id.tv_win_harvest_time);
        //收货人，电话，地址
        addressNameText = (TextView) rootView.findViewById(R.id.tv_winning_addess_name);
        addressPhonesText = (TextView) rootView.findViewById(R.id.tv_winning_addess_phones);
        addressDefaultText = (TextView) rootView.findViewById(R.id.tv_winning_addess_default);
        //商品名称
        commodityNameText = (TextView) rootView.findViewById(R.id.tv_winning_commodityname);
        //物流公司，运单号
        logisticsCompanyText = (TextView) rootView.findViewById(R.id.tv_winning_logistics_company);
        waybillText = (TextView) rootView.findViewById(R.id.tv_winning_waybill);
        //状态为已签收的时候显示
        recordSignText = (TextView) rootView.findViewById(R.id.tv_win_record_sign);
        //收货人,电话,地址
        usernameText = (TextView) rootView.findViewById(R.id.tv_winning_username);
        addressPhoneText = (TextView) rootView.findViewById(R.id.tv_winning_addess_phone);
        addressText = (TextView) rootView.findViewById(R.id.tv_winning_addess);
        //新增收货地址，确认地址，使用其他地址，确认领取
        newAddressButton = (Button) rootView.findViewById(R.id.btn_winning_newly_added);
        confirmButton = (Button) rootView.findViewById(R.id.btn_winning_confirm);
        otherButton = (Button) rootView.findViewById(R.id.btn_winning_other);
        confirmTakeButton = (Button) rootView.findViewById(R.id.btn_confirm_take);
        //商品名称，商品总需人次，幸运码，期号，揭晓时间,正确的期号
        confirmNameText = (TextView) rootView.findViewById(R.id.tv_winning_confirm_name);
        passengersText = (TextView) rootView.findViewById(R.id.tv_win_assengers);
        confirmNumberText = (TextView) rootView.findViewById(R.id.tv_win_confirm_number);
        confirmPeriodText = (TextView) rootView.findViewById(R.id.tv_win_confirm_period);
        confirmAnnounceText = (TextView) rootView.findViewById(R.id.tv_win_confirm_annouce);
        confirmNoText = (TextView) rootView.findViewById(R.id.tv_win_confirm_no);
        //商品图片
        commodityImage = (ImageView) rootView.findViewById(R.id.iv_win_img);
        //返回
        returnImage = (ImageView) rootView.findViewById(R.id.iv_winning_return);
        //分割线
        divider = rootView.findViewById(R.id.v_linesd);
        //地址的布局
        addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_win_addess);
        logisticsLayout = (LinearLayout) rootView.findViewById(R.id.ll_win_logistics_info);
        confirmAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_winning_confirm_addess);
        otherButton.setOnClickListener(clickListener);
        newAddressButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        confirmTakeButton.setOnClickListener(clickListener);
        returnImage.setOnClickListener(clickListener);
    }

    //确认收货
    public void confirmReceipt(String session_id) {
        // Shows a progress dialog that confirmReceiptListener dismisses when a reply arrives. The
        // request identifies the prize only by win_record_id.
        showProgress(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<>();
        params.put("session_id", session_id);
        params.put("win_record_id", winningInfo.win_record_id);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Buy/ConfirmReceipt", confirmReceiptListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Posts the chosen address_id for this win record. It needs address to be non-null, which
     * holds only after state "1" found a default address or the address activity returned one.
     */
    public void confirmSendAddress(String session_id) {
        showProgress(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<>();
        params.put("session_id", session_id);
        params.put("address_id", address.address_id);
        params.put("win_record_id", winningInfo.win_record_id);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Buy/confirmSendAddress", confirmAddressListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Routes clicks by view id. Adding a new address and using another address lead to the same
     * activity with the same request code, so onActivityResult treats both alike.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_winning_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.btn_winning_newly_added:
                    //去添加地址页面
                    Intent intent = new Intent(getActivity(), NewAddAddessActivity.class);
                    startActivityForResult(intent, requestCode);
                    break;
                case R.id.btn_winning_confirm://确认收货地址
                    // Sends whatever address is currently shown in the confirm layout, whether it
                    // is the server default or the one just returned.
                    confirmSendAddress(userSid);
                    break;
                case R.id.btn_winning_other:
                    Intent intent1 = new Intent(getActivity(), NewAddAddessActivity.class);
                    startActivityForResult(intent1, requestCode);
                    break;
                // Shown only in state "3". A successful reply makes confirmReceiptListener reload,
                // which moves the screen to the next state.
                case R.id.btn_confirm_take:
                    AppLog.logError("确认收货信息：" + winningInfo.winslucky_id);
                    confirmReceipt(userSid);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a matching code with RESULT_OK, so a cancelled address screen changes
        // nothing. The returned Address under key "addess" replaces the current one and is shown
        // the same way state "1" shows a default address.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {//添加地址成功
            address = (Address) data.getSerializableExtra("addess");
            newAddressButton.setVisibility(View.GONE);
            confirmAddressLayout.setVisibility(View.VISIBLE);
            addressTimeText.setVisibility(View.GONE);
            addressNameText.setText(address.name);
            addressPhonesText.setText(address.phone);
            addressDefaultText.setText(address.provice + address.city + address.area + address.address);
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once when the view is created and again after each successful confirmation. Every
     * redraw of the status section goes through prizeInfoListener.
     */
    public void loadPrizeInfo(String uid, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("session_id", sessionId);
        params.put("nper_id", winningInfo.commoditynperid);
        params.put("win_record_id", winningInfo.win_record_id);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://api.example/index.php/api/Buy/prizeInfoConfirm", prizeInfoListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * On code "200" it reloads prize info to show the new state. Otherwise it shows the server's
     * message, and the progress dialog is dismissed in both cases.
     */
    public Listener<String> confirmReceiptListener = new Listener<String>() {

        @Override
        public void onResponse(String response) {
            AppLog.logError("确认货：" + response);
            String code = ResponseParser.getCode(response);
            dismissProgress();
            if (code.equals("200")) {
                loadPrizeInfo(uid, userSid);
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
    /**
     * Same handling as confirmReceiptListener for the address confirmation. The progress dialog is
     * dismissed before the code is checked.
     */
    public Listener<String> confirmAddressListener = new Listener<String>() {

        @Override
        public void onResponse(String response) {
            AppLog.logError("确认地址：" + response);
            dismissProgress();
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                loadPrizeInfo(uid, userSid);
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * Each branch sets visibility and text only for the views its state uses. Views it does not
     * touch keep whatever an earlier pass or onActivityResult left on screen.
     */
    public Listener<String> prizeInfoListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                records = ResponseParser.parseStatusList(response);//每个中奖记录的状态
                state = ResponseParser.getNowStatus(response);//当前状态
                addressId = ResponseParser.getDefaultAddress(response);//默认地址的id
                // The first status entry is always read, so a "200" reply must carry at least one
                // record. Its create_time is parsed as a long.
                commodityTimeText.setText(timeFormatter.formatFullTime(Long.valueOf(records.get(0).create_time)));
                // Address not confirmed yet, so the address and logistics sections stay hidden. A
                // non-empty default address id shows that address with a confirm button; an empty
                // one shows only the add-address button.
                if (state.equals("1")) {//用户确认地址
                    addressLayout.setVisibility(View.GONE);
                    logisticsLayout.setVisibility(View.GONE);
                    if (!addressId.equals("")) {
                        address = ResponseParser.parseDefaultAddress(response);
                        newAddressButton.setVisibility(View.GONE);
                        confirmAddressLayout.setVisibility(View.VISIBLE);
                        addressTimeText.setVisibility(View.GONE);
                        addressNameText.setText(address.name);
                        addressPhonesText.setText(address.phone);
                        addressDefaultText.setText(address.provice + address.city + address.area + address.address);
                        divider.setVisibility(View.VISIBLE);
                    } else {//没有收货人的地址
                        newAddressButton.setVisibility(View.VISIBLE);
                        confirmAddressLayout.setVisibility(View.GONE);
                    }
                } else if (state.equals("2")) {
                    divider.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    dividendTimeText.setVisibility(View.VISIBLE);
                    confirmAddressLayout.setVisibility(View.GONE);
                    dividendTimeText.setText(R.string.winning_record_dividend);
                    dividendTimeText.setTextColor(getResources().getColor(R.color.color_currency_red));
                    //收货人,电话,地址
                    usernameText = (TextView) rootView.findViewById(R.id.tv_winning_username);
                    addressPhoneText = (TextView) rootView.findViewById(R.id.tv_winning_addess_phone);
                    addressText = (TextView) rootView.findViewById(R.id.tv_winning_addess);
                    //地址确认的时候会显示确认收货的时间
                    addressTimeText.setVisibility(View.VISIBLE);
                    addressTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(1).create_time)));
                    //地址确认
                    address = ResponseParser.parseDefaultAddressNoId(response);
                    usernameText.setText(address.name);
                    addressPhoneText.setText(address.phone);
                    AppLog.logError("地址：" + address.area);
                    addressText.setText(address.provice + address.city + address.area + address.address);
                } else if (state.equals("3")) {
                    address = ResponseParser.parseDefaultAddressNoId(response);
                    confirmAddressLayout.setVisibility(View.GONE);//确认好地址
                    addressTimeText.setVisibility(View.VISIBLE);
                    addressTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(1).create_time)));//下面是地址
                    usernameText.setText(address.name);
                    addressPhoneText.setText(address.phone);
                    addressText.setText(address.provice + address.city + address.area + address.address);
                    //物流信息
                    logistics = ResponseParser.parseLogistics(response);
                    commodityNameText.setText(winningInfo.commodityname);
                    logisticsCompanyText.setText(getString(R.string.winning_record_logistics_company, logistics.logisticsCompany));
                    waybillText.setText(getString(R.string.winning_record_waybill, logistics.logisticsNumber));

                    dividendTimeText.setVisibility(View.VISIBLE);
                    dividendTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(2).create_time)));
                    confirmTakeButton.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    logisticsLayout.setVisibility(View.VISIBLE);
                } else if (state.equals("4")) {
                    address = ResponseParser.parseDefaultAddressNoId(response);
                    addressTimeText.setVisibility(View.VISIBLE);
                    confirmTakeButton.setVisibility(View.GONE);//确认收货
                    addressTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(1).create_time)));//下面是地址
                    usernameText.setText(address.name);
                    addressPhoneText.setText(address.phone);
                    addressText.setText(address.provice + address.city + address.area + address.address);
                    //物流信息
                    logistics = ResponseParser.parseLogistics(response);
                    commodityNameText.setText(winningInfo.commodityname);
                    logisticsCompanyText.setText(getString(R.string.winning_record_logistics_company, logistics.logisticsCompany));
                    waybillText.setText(getString(R.string.winning_record_waybill, logistics.logisticsNumber));

                    dividendTimeText.setVisibility(View.VISIBLE);
                    dividendTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(2).create_time)));
                    harvestTimeText.setVisibility(View.VISIBLE);
                    harvestTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(3).create_time)));//收货的时间
                    addressLayout.setVisibility(View.VISIBLE);
                    logisticsLayout.setVisibility(View.VISIBLE);
                } else if (state.equals("5")) {//已签收
                    address = ResponseParser.parseDefaultAddressNoId(response);
                    addressTimeText.setVisibility(View.VISIBLE);
                    recordSignText.setVisibility(View.VISIBLE);
                    confirmTakeButton.setVisibility(View.GONE);//确认收货
                    recordSignText.setText(getString(R.string.winning_record_tv_sign_already));
                    addressTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(1).create_time)));//下面是地址
                    usernameText.setText(address.name);
                    addressPhoneText.setText(address.phone);
                    addressText.setText(address.provice + address.city + address.area + address.address);
                    //物流信息
                    logistics = ResponseParser.parseLogistics(response);
                    commodityNameText.setText(winningInfo.commodityname);
                    logisticsCompanyText.setText(getString(R.string.winning_record_logistics_company, logistics.logisticsCompany));
                    waybillText.setText(getString(R.string.winning_record_waybill, logistics.logisticsNumber));
                    //分红
                    dividendTimeText.setVisibility(View.VISIBLE);
                    dividendTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(2).create_time)));
                    harvestTimeText.setVisibility(View.VISIBLE);
                    harvestTimeText.setText(timeFormatter.formatFullTime(Integer.valueOf(records.get(3).create_time)));//收货的时间
                    addressLayout.setVisibility(View.VISIBLE);
                    logisticsLayout.setVisibility(View.VISIBLE);
                } else {
                    //状态有误
                    getActivity().onBackPressed();
                }
            } else {
                // A non-200 reply leaves the existing views as they were and only shows the server
                // message.
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}

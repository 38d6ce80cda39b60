/*
 * Runs a recharge page where the user picks a preset or custom amount and a payment method, then
 * starts an Alipay or WeChat payment. The Alipay path takes three steps. It posts the amount to
 * the server to get an order id. It builds a quoted key=value order string and asks the server to
 * sign it. It then runs the Alipay PayTask on a worker thread, and a main-thread Handler receives
 * the result. The WeChat path posts the amount, has ResponseParser store the returned pay
 * parameters in static APP fields, and sends a PayReq through the registered IWXAPI. A stored
 * WeChat pay flag, checked in onStart, closes the page. The fields money, orderId and orderInfo
 * carry state between these asynchronous callbacks, so each step depends on the one before it
 * having set them.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.AppConfig;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AlipayResult;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppInstallChecker;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面，其中包括支付宝和微信的充值逻辑
 */
public class RechargeFragment extends BaseTitleFragment {

    /**
     * Preset amount buttons; the visible text of the tapped button is what gets saved as the
     * amount, so each label doubles as the value sent to the server.
     */
    Button btnRechargeOne;
    Button btnRechargeTwo;
    Button btnRechargeThree;
    Button btnRechargeFour;
    Button btnRechargeFive;

    /**
     * Custom amount field; tapping it only selects custom mode, and its text is read again when
     * pay is pressed because the user usually types after tapping.
     */
    EditText customMoneyInput;
    private Button payButton;
    private ImageView returnButton;
    private RadioGroup rechargeMethodGroup;

    /**
     * 充值方式,默认为"微信支付"
     */
    String method = "微信支付";
    /**
     * 订单号，由服务器返回保存
     */
    String orderId;
    /**
     * moneySelected turns true on any amount tap and gates the pay button; customMoneySelected
     * tells the pay branch to read the field instead of the saved preset, and a preset tap clears
     * it.
     */
    boolean moneySelected = false;
    boolean customMoneySelected = false;
    /**
     * 金额,进行充值请求之前需要保存该金额
     */
    String money;

    /**
     * Cached so that inflation, WeChat registration and listener wiring happen only once per
     * fragment instance, even when the framework asks for the view again.
     */
    View rootView;

    /**
     * 微信支付专用
     */
    IWXAPI wxApi;

    /**
     * 支付宝订单信息
     */
    String orderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call only: registers this app id with the WeChat API before any PayReq can be
        // sent, then wires the views.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.recharge_fragment, container, false);
            wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.APPID);
            wxApi.registerApp(AppConfig.APPID);
            init();
        }
        // A cached view may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 标记为"1"时重置为"0"并关闭页面
     */
    @Override
    public void onStart() {
        super.onStart();

        // A WeChat pay flag of "1" closes the page as paid. It is reset to "0" before finishing,
        // or every later start of this page would close it at once.
        if (PreferencesStore.getInstance(getActivity()).getWxPays().equals("1")) {
            PreferencesStore.getInstance(getActivity()).setWxPays("0");
            // RESULT_OK tells the calling activity that the recharge went through.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * 初始化控件
     */
    public void init(){
        // Every id must exist in recharge_fragment, or findViewById returns null and the listener
        // calls below throw.
        btnRechargeOne = (Button) rootView.findViewById(R.id.btn_recharge_one);
        btnRechargeTwo = (Button) rootView.findViewById(R.id.btn_recharge_two);
        btnRechargeThree = (Button) rootView.findViewById(R.id.btn_recharge_three);
        btnRechargeFour = (Button) rootView.findViewById(R.id.btn_recharge_four);
        btnRechargeFive = (Button) rootView.findViewById(R.id.btn_recharge_five);

        customMoneyInput = (EditText) rootView.findViewById(R.id.et_recharge_six);

        payButton = (Button) rootView.findViewById(R.id.btn_recharge_pay);
        rechargeMethodGroup = (RadioGroup) rootView.findViewById(R.id.rg_recharge_other);
        returnButton = (ImageView) rootView.findViewById(R.id.iv_recharge_return);

        btnRechargeOne.setOnClickListener(clickListener);
        btnRechargeTwo.setOnClickListener(clickListener);
        btnRechargeThree.setOnClickListener(clickListener);
        btnRechargeFour.setOnClickListener(clickListener);
        btnRechargeFive.setOnClickListener(clickListener);
        // The custom field shares the click listener; typing itself is not observed, which is why
        // the pay branch reads the field again.
        customMoneyInput.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        returnButton.setOnClickListener(clickListener);

        // 设置充值方式的RadioGroup选中监听
        rechargeMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = group.getCheckedRadioButtonId();
                // 根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) rootView.findViewById(radioButtonId);
                // method holds the checked button's visible text, which the pay branch compares
                // with the exact strings "支付宝支付" and "微信支付"; with any other text, pressing pay
                // starts no request.
                method=rb.getText().toString();
            }
        });
    }

    /**
     * 页面单击事件分支
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each amount case highlights its own view, resets the other five to the normal
            // background and saves its text; for example, tapping a button labelled 50 stores "50"
            // as the money value.
            switch (v.getId()) {
                case R.id.iv_recharge_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.btn_recharge_one:
                    moneySelected = true;
                    customMoneySelected = false;
                    btnRechargeOne.setBackgroundResource(R.drawable.btn_recharge_check);
                    btnRechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customMoneyInput.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(getActivity()).setMoney(btnRechargeOne.getText().toString());
                    break;
                case R.id.btn_recharge_two:
                    moneySelected = true;
                    customMoneySelected = false;
                    btnRechargeTwo.setBackgroundResource(R.drawable.btn_recharge_check);
                    btnRechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customMoneyInput.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(getActivity()).setMoney(btnRechargeTwo.getText().toString());
                    break;
                case R.id.btn_recharge_three:
                    moneySelected = true;
                    customMoneySelected = false;
                    btnRechargeThree.setBackgroundResource(R.drawable.btn_recharge_check);
                    btnRechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customMoneyInput.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(getActivity()).setMoney(btnRechargeThree.getText().toString());
                    break;
                case R.id.btn_recharge_four:
                    moneySelected = true;
                    customMoneySelected = false;
                    btnRechargeFour.setBackgroundResource(R.drawable.btn_recharge_check);
                    btnRechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customMoneyInput.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(getActivity()).setMoney(btnRechargeFour.getText().toString());
                    break;
                case R.id.btn_recharge_five:
                    moneySelected = true;
                    customMoneySelected = false;
                    btnRechargeFive.setBackgroundResource(R.drawable.btn_recharge_check);
                    btnRechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    customMoneyInput.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(getActivity()).setMoney(btnRechargeFive.getText().toString());
                    break;
                case R.id.et_recharge_six:
                    moneySelected = true;
                    customMoneySelected = true;
                    customMoneyInput.setBackgroundResource(R.drawable.btn_recharge_check);
                    btnRechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    btnRechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    // Saves whatever the field holds at tap time, which is often still empty; the
                    // pay branch replaces it with the current text.
                    PreferencesStore.getInstance(getActivity()).setMoney(customMoneyInput.getText().toString());
                    break;
                case R.id.btn_recharge_pay:

                    // Checks run in order: an amount must be selected, the amount must be
                    // non-empty, and then the chosen method's app must be installed before any
                    // request is sent.
                    if (!moneySelected) {
                        showMsg("请选择要充值的金额！");
                        return;
                    }
                    String mSessionId = PreferencesStore.getInstance(getActivity()).getUserSid();
                    String mUserId = PreferencesStore.getInstance(getActivity()).getUserId();
                    // For a preset, the amount is the label saved at tap time; for custom mode, it
                    // is the field text, which is also saved so later steps that read
                    // PreferencesStore see the same value.
                    money = PreferencesStore.getInstance(getActivity()).getMoney();
                    if(customMoneySelected){
                        money=customMoneyInput.getText().toString();
                        PreferencesStore.getInstance(getActivity()).setMoney(money);
                    }
                    // A custom field left empty ends here with the same prompt as no selection.
                    if (money.equals("")) {
                        showMsg("请选择要充值的金额！");
                        return;
                    }
                    // If the required app is missing, only a message from string resources is
                    // shown and nothing is posted.
                    if (method.equals("支付宝支付")) {
                        if (AppInstallChecker.isAlipayInstalled(getActivity())) {
                            //应用安装了
                            requestAlipayCharge(mUserId, mSessionId, money);
                        } else {
                            //没有安装应用
                            showMsg(getResources().getString(R.string.general_ali));
                        }
                    } else if (method.equals("微信支付")) {
                        if (AppInstallChecker.isWeChatInstalled(getActivity())) {
                            requestWxPayCharge(mUserId, mSessionId, money);
                        } else {
                            showMsg(getResources().getString(R.string.general_wx));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 提交支付宝充值请求
     */
    public void requestAlipayCharge(String userId,String sessionId, String money){
        // First Alipay step: on success the response goes to personalChargeListener, and on
        // failure to the shared errorListener.
        showProgress(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("uid", userId);
        params.put("money", money);
        params.put("origin", "Android");
        // The WeChat charge posts the same five fields and differs only in this pay_type value and
        // the endpoint.
        params.put("pay_type", "alipay");
        StringParamsRequest stringRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Order/personalCharge",
                personalChargeListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest,this);
    }

    /**
     * 服务器响应成功,得到订单号,进行下一步请求
     */
    public Response.Listener<String> personalChargeListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleCharge(response);
        }

        private void handleCharge(String response) {
            AppLog.logError("充值："+response);
            // Only code "200" continues the flow; any other code shows the server's message and
            // stops.
            if (ResponseParser.getCode(response).equals("200")) {
                //充值金额信息提交成功
                orderId = ResponseParser.getInfoOrderId(response);
                dismissProgress();
                // 提交充值金额成功,之后生成订单信息并请求服务器签名
                prepareAlipayOrder();
            } else {
                dismissProgress();
                showMsg(ResponseParser.getMessage(response));
            }
        }

    };

    /**
     * 准备付款订单
     */
    public void prepareAlipayOrder(){
        String subject="示例商城";
        String body="示例商城";
        // The amount is read back from PreferencesStore rather than the money field; the pay
        // branch saved custom amounts there, so both sources hold the same value.
        orderInfo = buildAlipayParams(subject,body,PreferencesStore.getInstance(getActivity()).getMoney(),orderId);
        String mSessionId = PreferencesStore.getInstance(getActivity()).getUserSid();
        // orderInfo is kept in a field because the sign callback appends the signature to this
        // exact string.
        requestAlipaySign(orderInfo, mSessionId);
    }

    /**
     * 进行订单签名的请求,orderId由前面操作得到，此方法由prepareAlipayOrder调用
     */
    public void requestAlipaySign(String data, String sessionId){
        showProgress(getResources().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("data", data);
        // Sends the server order id alongside the unsigned string so the server can match the
        // signature request to the charge from step one.
        params.put("order_id", orderId);
        params.put("ali_balance", "0");
        StringParamsRequest stringRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Order/alipaySign",
                alipaySignListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest,this);
    }

    /**
     * 获取到签名之后,接下来进行最后一步阿里付款
     */
    public Response.Listener<String> alipaySignListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleAlipaySign(response);
        }



        private void handleAlipaySign(String response) {
            AppLog.logError("支付宝支付："+response);
            dismissProgress();

            if (ResponseParser.getCode(response).equals("200")) {
                dismissProgress();
                // The signature is taken from the info section of the response.
                String info = ResponseParser.getInfo(response);

                String sign = ResponseParser.getSign(info);
                try {
                    // URL-encoding keeps characters such as +, / and = from breaking the key=value
                    // string; UTF-8 support is guaranteed in Java, so the catch branch does not
                    // run in practice.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Appends the sign and sign_type to the unsigned orderInfo, so orderInfo must be
                // exactly the string the server signed; the result ends like
                // ...&return_url="m.alipay.com"&sign="<encoded>"&sign_type="RSA".
                final String signedOrderInfo = orderInfo + "&" + "sign=" + "\"" + sign + "\"" + "&"
                        + getSignTypeParam();
                // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread
                // instead of the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        String result = alipay.pay(signedOrderInfo, true);

                        // The worker thread must not touch views, so the raw result string is sent
                        // as message 1 to mHandler, which runs on the main thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                new Thread(payRunnable).start();
            } else {
                dismissProgress();
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * 处理支付宝支付结果
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 解析支付结果
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    alipayResult.parseResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // "9000" closes the page as paid, with a success message. "8000" leaves it
                    // open while the result is confirmed. Every other status, including null,
                    // counts as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }

    };

    /**
     * create the order info. 创建订单信息 orderId 支付宝下单之前提交金额成功,服务器返回的信息
     */
    private String buildAlipayParams(String subject,String body,String price,String orderId) {

        // 合作商户ID
        String orderInfo = "partner=" + "\"" + AppConfig.alipayPartner
                + "\"";

        // 账户ID
        orderInfo += "&seller_id=" + "\"" + AppConfig.alipaySellerId + "\"";

        // out_trade_no carries the server's order id, which links the Alipay payment to the charge
        // recorded in step one.
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // Subject
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // Body
        orderInfo += "&body=" + "\"" + body + "\"";

        // Price
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // The notify address comes from a static field on APP, not from AppConfig.
        orderInfo += "&notify_url=" + "\"" + APP.alipayNotifyUrl + "\"";

        orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";


        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"" + "1" + "\"";

        // 参数编码，固定值
        orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";

        // 未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";

        // 支付完成后跳转的页面
        orderInfo += "&return_url=" + "\"" + "m.alipay.com" + "\"";

        // Fields are joined with & and no trailing separator, which lets handleAlipaySign append
        // "&sign=..." directly.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    final String getSignTypeParam() {
        // Appended after the encoded sign in handleAlipaySign, not included in the string sent for
        // signing.
        return "sign_type=\"RSA\"";
    }

    // ----------------------------------------------------阿里支付结束分割线--------------------------------------------------------------------------

    public void requestWxPayCharge(String userId,String sessionId, String money){
        // First WeChat step: the server response goes to wxPayListener, and failures go to the
        // shared errorListener.
        showProgress(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("uid", userId);
        params.put("money", money);
        params.put("origin", "Android");
        params.put("pay_type", "wxpay");
        StringParamsRequest stringRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Order/wxpayCharge",
                wxPayListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest,this);
    }


    // --------------------------------------------------微信充值请求回调--------------------------------------------------
    public Response.Listener<String> wxPayListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleWxPayResponse(response);
        }

        private void handleWxPayResponse(String response) {
            AppLog.logError("微信支付："+response);
            dismissProgress();

            // As in the Alipay path, any code other than "200" shows the server's message and
            // sends nothing to WeChat.
            if (ResponseParser.getCode(response).equals("200")) {
                PreferencesStore.getInstance(APP.appContext).setWxType("0");
                // 解析并保存微信支付参数
                ResponseParser.savePayParams(response);
                dismissProgress();
                PayReq req = new PayReq();
                req.appId = AppConfig.APPID;
                req.partnerId = APP.partnerId;
                req.prepayId = APP.prepayId;
                req.nonceStr = APP.nonceStr;
                req.timeStamp = APP.timeStamp;
                // Fixed package value used by the WeChat SDK for app payments; the real prepay id
                // is in prepayId.
                req.packageValue = "Sign=WXPay";
                req.sign = APP.sign;
                AppLog.logError("req.partnerId " + APP.partnerId + " req.prepayId " + APP.prepayId + " req.nonceStr " + APP.nonceStr
                        + " req.timeStamp " + APP.timeStamp + " req.sign " + APP.sign);
                // 向微信发送支付请求，传递参数过去
                wxApi.sendReq(req);
            } else {
                dismissProgress();
                showMsg(ResponseParser.getMessage(response));
            }
        }

    };

}

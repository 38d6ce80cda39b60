/*
 * Shows an order's number, total and amount still to pay, and pays that amount through Alipay. A
 * tap on pay checks that the Alipay app is installed, then requestAlipaySign posts the order text
 * to Order/alipaySign. signListener appends the returned sign and runs PayTask on a worker thread.
 * The result is posted back to the main thread to mark the order paid or unpaid. orderText builds
 * the same text for the signing request and the pay call, so the signed text matches what is paid.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderPayInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AlipayResult;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppInstallChecker;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The order that Order/submitOrder made: paid when the balance covered it, otherwise what is left
 * goes to Alipay as RechargeFragment's payments do.
 */
public class PaymentOrderFragment extends BaseTitleFragment {

    private View rootView;
    private OrderPayInfo payInfo;
    private TextView statusText;
    private Button payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.payment_order_fragment, container, false);
            // The "payment" argument is required; every order field used below is read from it.
            payInfo = (OrderPayInfo) getArguments().getSerializable("payment");
            statusText = (TextView) rootView.findViewById(R.id.tv_payment_status);
            payButton = (Button) rootView.findViewById(R.id.btn_payment_pay);
            ((TextView) rootView.findViewById(R.id.tv_payment_order)).setText(getString(R.string.payment_order_num, payInfo.order_num));
            ((TextView) rootView.findViewById(R.id.tv_payment_total)).setText(getString(R.string.confirm_order_total_money, payInfo.total_price));
            ((TextView) rootView.findViewById(R.id.tv_payment_left)).setText(getString(R.string.payment_left, payInfo.money));
            rootView.findViewById(R.id.iv_payment_return).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks before giving up the payment, as the back key does.
                    getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The app check comes before any server call, so no sign is requested when
                    // paying could not start.
                    if (AppInstallChecker.isAlipayInstalled(getActivity())) {
                        requestAlipaySign();
                    } else {
                        showMsg(getString(R.string.general_ali));
                    }
                }
            });
            // money is parsed as a float, so "0" or "0.00" shows the order as paid at once. Text
            // that is not a number throws NumberFormatException here.
            if (Float.parseFloat(payInfo.money) <= 0) {
                showPaid();
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void showPaid() {
        statusText.setText(R.string.payment_paid);
        // Hiding the button means a paid order cannot be paid again from this page.
        payButton.setVisibility(View.GONE);
    }

    private String orderText() {
        // Quoted key=value pairs joined by &. Example: order_num A100 and money 12.50 give
        // out_trade_no="A100"&total_fee="12.50".
        return "out_trade_no=\"" + payInfo.order_num + "\"&total_fee=\"" + payInfo.money + "\"";
    }

    public void requestAlipaySign() {
        // Not cancelable; signListener dismisses it on every response, success or not.
        showProgress(getResources().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", PreferencesStore.getInstance(getActivity()).getUserSid());
        // The same text later goes to PayTask, so the server signs exactly what will be paid.
        params.put("data", orderText());
        params.put("order_id", payInfo.order_id);
        // The remaining amount, the part Alipay pays.
        params.put("ali_balance", payInfo.money);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Order/alipaySign", signListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> signListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            dismissProgress();
            if (!ResponseParser.getCode(response).equals("200")) {
                showMsg(ResponseParser.getMessage(response));
                return;
            }
            // The sign is quoted like the other pairs, as in ...&total_fee="12.50"&sign="<returned
            // sign>".
            final String orderInfo = orderText() + "&sign=\"" + ResponseParser.getSign(ResponseParser.getInfo(response)) + "\"";
            // Created here on the main thread with the activity; only the pay call runs on the
            // worker thread.
            final PayTask payTask = new PayTask(getActivity());
            // Bound to the main looper because the result changes views, which only the main
            // thread may touch.
            final Handler handler = new Handler(Looper.getMainLooper());
            // PayTask.pay blocks until the payment ends, so it runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null result from pay leaves resultStatus null, which then counts as
                    // unpaid.
                    final AlipayResult result = new AlipayResult(payTask.pay(orderInfo, true));
                    result.parseResult();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only "9000" counts as paid; any other status, or none at all, shows
                            // unpaid and keeps the button.
                            if (TextUtils.equals(result.getResultStatus(), "9000")) {
                                showPaid();
                            } else {
                                statusText.setText(R.string.payment_unpaid);
                            }
                        }
                    });
                }
            }).start();
        }
    };
}

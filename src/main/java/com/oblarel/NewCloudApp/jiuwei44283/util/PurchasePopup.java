/*
 * Shows a full-screen purchase sheet for one goods item. The user picks a count in one of three
 * ways: four presets derived from the minimum count, a fifth button for the given count, or a
 * typed number. The user then buys with a balance or join button. The picked preset is kept in
 * PreferencesStore rather than in a field, so the buy buttons read it back from there. A typed
 * value overrides the preset when the custom field was tapped last. A buyer with no stored session
 * has the order written to the local goods database. A buyer with a session has it posted to the
 * server cart through Volley, and the success listener finishes the same way as the local path.
 * The type string chooses which buy button shows, and whether finishing opens MainTwoActivity and
 * fires the PurchaseCallback.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.ImageItem;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.GoodsDetail;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.MainTwoActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchasePopup extends PopupWindow {

    View popupView;
    private Button balanceButton, joinButton;
    Button oneButton,twoButton,threeButton,
            fourButton,fiveButton;
    EditText customEditText;
    private ImageView closeImage;
    Context mContext;
    String type;
    boolean hasSelection = false;
    /**
     * Set only by tapping the typed-count field and cleared by any preset; while true, the buy
     * buttons read the field's live text instead of the stored pick.
     */
    boolean customInput = false;
    public ProgressDialog progressDialog;
    public CartJsonConverter loadingHelper = new CartJsonConverter(mContext);

    /**
     * The number picked by the fifth button, also stored as the remaining count on locally saved
     * orders.
     */
    int count=0;
    private int number = 1;
    private boolean submitted = false;
    GoodsDetail goods;
    GoodsDbHelper orderManager;
    List<Map<String, String>> imageMaps = new ArrayList<>();
    List<ImageItem> imageItems = new ArrayList<>();

    public PurchasePopup(Activity context, final String type, int count, GoodsDetail goods) {
        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orderManager = new GoodsDbHelper(context);
        mContext=context;
        this.goods = goods;
        this.count=count;
        this.type=type;
        // A new popup starts with no count picked; one from an earlier popup is not carried over.
        PreferencesStore.getInstance(context).setPickedCount("");
        popupView = mLayoutInflater.inflate(
                R.layout.popupwidow_dialog, null);


        balanceButton = (Button) popupView.findViewById(R.id.btn_pop_balance);
        joinButton = (Button) popupView.findViewById(R.id.btn_pop_jion);
        oneButton = (Button) popupView.findViewById(R.id.btn_com_one);
        twoButton = (Button) popupView.findViewById(R.id.btn_com_two);
        threeButton = (Button) popupView.findViewById(R.id.btn_com_three);
        fourButton = (Button) popupView.findViewById(R.id.btn_com_four);
        fiveButton = (Button) popupView.findViewById(R.id.btn_com_five);
        customEditText = (EditText) popupView.findViewById(R.id.et_com_six);
        closeImage = (ImageView) popupView.findViewById(R.id.iv_pop_close);

        // Type "1" shows only the join button and "2" only the balance button; any other value
        // leaves the layout's own visibility.
        if (type.equals("1")){
            balanceButton.setVisibility(View.GONE);
            joinButton.setVisibility(View.VISIBLE);
        }else if (type.equals("2")){
            balanceButton.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.GONE);
        }
        // deposerType picks the balance button's label; values other than "1" and "2" keep the
        // layout's text.
        if (goods.deposerType.equals("2")){
            balanceButton.setText(mContext.getResources().getString(R.string.commodity_detail_ten_balance));
        }
        else if (goods.deposerType.equals("1")){
            balanceButton.setText(mContext.getResources().getString(R.string.commodity_detail_one_balance));
        }
        // Presets are 5, 10, 15 and 20 times minTimes, so a minTimes of "2" gives 10, 20, 30 and
        // 40; minTimes must parse as an integer or Integer.valueOf throws NumberFormatException.
        oneButton.setText(Integer.valueOf(goods.minTimes) * 5+ "");
        twoButton.setText(Integer.valueOf(goods.minTimes) * 10+ "");
        threeButton.setText(Integer.valueOf(goods.minTimes) * 15+ "");
        fourButton.setText(Integer.valueOf(goods.minTimes) * 20+ "");
        // The fifth button shows a fixed label, not a number; tapping it picks count instead of
        // its text.
        fiveButton.setText("包尾");
        // The typed field starts at the minimum count, so tapping it without editing picks
        // minTimes.
        customEditText.setText(goods.minTimes);

        // One shared listener dispatches every buy and pick click by view id.
        balanceButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);
        oneButton.setOnClickListener(clickListener);
        twoButton.setOnClickListener(clickListener);
        threeButton.setOnClickListener(clickListener);
        fourButton.setOnClickListener(clickListener);
        fiveButton.setOnClickListener(clickListener);
        customEditText.setOnClickListener(clickListener);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Integer.valueOf(goods.minTimes);
        setContentView(popupView);
        //设置弹出窗体的View
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的宽
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setFocusable(true);
        //设置弹出窗体可点击
        this.setAnimationStyle(R.style.AnimBottom);
        //设置弹出窗体动画效果
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //实例化一个ColorDrawable颜色为半透明
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the finger's y with the top edge of pop_layout inside the root view: a
                // release above that edge, on the dimmed area, closes the popup, and returning
                // true consumes every touch on the root view.
                int height = popupView.findViewById(R.id.pop_layout).getTop();
                //点击位置没在选择框内，则销毁
                int y=(int) event.getY();
                if (event.getAction()==MotionEvent.ACTION_UP){
                    if (y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
    /**
     * The six count choices only update highlighting and the stored pick; the two buy buttons
     * consume that pick and start the order.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pop_balance://余额
                    // Resolves the count from the stored preset, or from the field's current text
                    // when the custom field was tapped last, so edits typed after tapping it still
                    // count.
                    String balanceNum = PreferencesStore.getInstance(mContext).getPickedCount();
                    if (customInput){
                        balanceNum = customEditText.getText().toString();
                    }
                    // With no count, this toasts and returns before the stored pick is cleared, so
                    // the popup stays open for another choice.
                    if (balanceNum.equals("")){
                        Toast.makeText(mContext,"请选择人次",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Clears the stored pick before either path, so the next purchase starts with
                    // nothing picked.
                    PreferencesStore.getInstance(mContext).setPickedCount("");
                    String userSid = PreferencesStore.getInstance(APP.appContext).getUserSid();
                    String userId = PreferencesStore.getInstance(APP.appContext).getUserId();
                    // An empty session id means no logged-in user; the order is built from goods
                    // and saved locally through GoodsDbHelper, without calling the server.
                    if (userSid.equals("")) {
                        // imageItems keeps appending across clicks, so the entry at size minus one
                        // is the last image from the latest parse, used as the order's picture.
                        imageMaps = ResponseParser.parseBannerImages(goods.img_path);
                        for (Map<String, String> imageMap : imageMaps) {
                            ImageItem item = new ImageItem();
                            item.setUrl(imageMap.get("img_path"));
                            imageItems.add(item);
                        }
                        DetailedInfo detailedInfo = new DetailedInfo();
                        detailedInfo.setNper_id(goods.nper_id);
                        detailedInfo.setSumTimes(goods.sumTimes);
                        detailedInfo.setMinTimes(goods.minTimes);
                        detailedInfo.setName(goods.name);
                        // Remaining places are sumTimes minus participantNum, e.g. 100 and 30 give
                        // "70"; both must parse as integers.
                        detailedInfo.setNum(String.valueOf(Integer.valueOf(goods.sumTimes) - Integer.valueOf(goods.participantNum)));
                        detailedInfo.setImageSrc(imageItems.get(imageItems.size()-1).getUrl());
                        detailedInfo.setUnitPrice(goods.unitPrice);
                        detailedInfo.setRemainNum(count);
                        detailedInfo.setDepositerType(goods.deposerType);
                        // The resolved count must parse as an integer here, including typed text.
                        detailedInfo.setDetailedComnum(Integer.valueOf(balanceNum));
                        orderManager.saveGoods(detailedInfo);
                        // Only type "2" sets the jump flag to "2", opens MainTwoActivity and
                        // reports "2" to the callback, which must be set by then.
                        if (type.equals("2")){
                            PreferencesStore.getInstance(mContext).setJump("2");
                            Intent intent=new Intent(mContext, MainTwoActivity.class);
                            mContext.startActivity(intent);
                            callback.onPurchased("2");
                        }
                        dismiss();
                    } else {
                        // A logged-in user goes to the server, and the popup stays open until a
                        // Volley listener responds.
                        addToCart(userId,userSid,goods.nper_id,balanceNum);
                    }
                    break;
                // Uses the same count resolution and local-or-server split as the balance button,
                // but finishing here never navigates or fires the callback.
                case R.id.btn_pop_jion:
                    String userpSid = PreferencesStore.getInstance(APP.appContext).getUserSid();
                    String userpId = PreferencesStore.getInstance(APP.appContext).getUserId();
                    String balanceNums = PreferencesStore.getInstance(mContext).getPickedCount();
                    if (customInput){
                        balanceNums = customEditText.getText().toString();
                    }
                    if (balanceNums.equals("")){
                        Toast.makeText(mContext,"请选择人次",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PreferencesStore.getInstance(mContext).setPickedCount("");
                    if (userpSid.equals("")) {
                        imageMaps = ResponseParser.parseBannerImages(goods.img_path);
                        for (Map<String, String> imageMap : imageMaps) {
                            ImageItem item = new ImageItem();
                            item.setUrl(imageMap.get("img_path"));
                            imageItems.add(item);
                        }
                        DetailedInfo detailedInfo = new DetailedInfo();
                        detailedInfo.setNper_id(goods.nper_id);
                        detailedInfo.setSumTimes(goods.sumTimes);
                        detailedInfo.setMinTimes(goods.minTimes);
                        detailedInfo.setName(goods.name);
                        detailedInfo.setNum(String.valueOf(Integer.valueOf(goods.sumTimes) - Integer.valueOf(goods.participantNum)));
                        detailedInfo.setImageSrc(imageItems.get(imageItems.size() - 1).getUrl());
                        detailedInfo.setUnitPrice(goods.unitPrice);
                        detailedInfo.setRemainNum(count);
                        detailedInfo.setDepositerType(goods.deposerType);
                        detailedInfo.setDetailedComnum(Integer.valueOf(balanceNums));
                        orderManager.saveGoods(detailedInfo);
                        dismiss();
                    } else {
                        addToCart(userpId,userpSid,goods.nper_id,balanceNums);
                    }



                    break;
                // Each preset highlights itself, resets the other five backgrounds and stores its
                // own label text as the pick, so the label doubles as the count value.
                case R.id.btn_com_one://1
                    hasSelection = true;
                    customInput = false;
                    threeButton.setBackgroundResource(R.drawable.btn_recharge);
                    twoButton.setBackgroundResource(R.drawable.btn_recharge);
                    oneButton.setBackgroundResource(R.drawable.btn_recharge_check);
                    fourButton.setBackgroundResource(R.drawable.btn_recharge);
                    fiveButton.setBackgroundResource(R.drawable.btn_recharge);
                    customEditText.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(mContext).setPickedCount(oneButton.getText().toString());
                    break;
                case R.id.btn_com_two://2
                    hasSelection = true;
                    customInput = false;
                    threeButton.setBackgroundResource(R.drawable.btn_recharge);
                    twoButton.setBackgroundResource(R.drawable.btn_recharge_check);
                    oneButton.setBackgroundResource(R.drawable.btn_recharge);
                    fourButton.setBackgroundResource(R.drawable.btn_recharge);
                    fiveButton.setBackgroundResource(R.drawable.btn_recharge);
                    customEditText.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(mContext).setPickedCount(twoButton.getText().toString());
                    break;
                case R.id.btn_com_three:
                    hasSelection = true;
                    customInput = false;
                    threeButton.setBackgroundResource(R.drawable.btn_recharge_check);
                    twoButton.setBackgroundResource(R.drawable.btn_recharge);
                    oneButton.setBackgroundResource(R.drawable.btn_recharge);
                    fourButton.setBackgroundResource(R.drawable.btn_recharge);
                    fiveButton.setBackgroundResource(R.drawable.btn_recharge);
                    customEditText.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(mContext).setPickedCount(threeButton.getText().toString());
                    break;
                case R.id.btn_com_four:
                    hasSelection = true;
                    customInput = false;
                    threeButton.setBackgroundResource(R.drawable.btn_recharge);
                    twoButton.setBackgroundResource(R.drawable.btn_recharge);
                    oneButton.setBackgroundResource(R.drawable.btn_recharge);
                    fourButton.setBackgroundResource(R.drawable.btn_recharge_check);
                    fiveButton.setBackgroundResource(R.drawable.btn_recharge);
                    customEditText.setBackgroundResource(R.drawable.btn_recharge);
                    PreferencesStore.getInstance(mContext).setPickedCount(fourButton.getText().toString());
                    break;
                case R.id.btn_com_five:
                    hasSelection = true;
                    customInput = false;
                    threeButton.setBackgroundResource(R.drawable.btn_recharge);
                    twoButton.setBackgroundResource(R.drawable.btn_recharge);
                    oneButton.setBackgroundResource(R.drawable.btn_recharge);
                    fourButton.setBackgroundResource(R.drawable.btn_recharge);
                    fiveButton.setBackgroundResource(R.drawable.btn_recharge_check);
                    customEditText.setBackgroundResource(R.drawable.btn_recharge);
                    // Stores count rather than the button text, so the pick equals the remaining
                    // number given to the constructor.
                    PreferencesStore.getInstance(mContext).setPickedCount(String.valueOf(count));
                    break;
                case R.id.et_com_six://自定义
                    hasSelection = true;
                    customInput = true;
                    threeButton.setBackgroundResource(R.drawable.btn_recharge);
                    twoButton.setBackgroundResource(R.drawable.btn_recharge);
                    oneButton.setBackgroundResource(R.drawable.btn_recharge);
                    fourButton.setBackgroundResource(R.drawable.btn_recharge);
                    fiveButton.setBackgroundResource(R.drawable.btn_recharge);
                    customEditText.setBackgroundResource(R.drawable.btn_recharge_check);
                    // Stores the field's text at tap time, but because customInput is now true the
                    // buy buttons re-read the live text anyway.
                    PreferencesStore.getInstance(mContext).setPickedCount(customEditText.getText().toString());
                    break;
            }
        }
    };

    /**
     * Receives the finish notice on the type "2" paths only; the join button never calls it.
     */
    PurchaseCallback callback;
    public void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts uid, session_id, nper_id and num as form parameters to the cart endpoint; a
     * non-cancelable spinner stays up until successListener or errorListener closes it.
     */
    public void addToCart(String uid,String session,String id,String number) {
        showProgress(mContext.getResources().getString(R.string.general_load), false);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("session_id", session);
        params.put("nper_id", id);
        params.put("num", number);

        StringParamsRequest stringRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Cart/addCart",
                successListener,
                errorListener,
                params
        );
        stringRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest,this);
    }

    /**
     * Creates a fresh dialog on every call and keeps only the newest in progressDialog, which
     * dismissProgress closes.
     */
    public void showProgress(String message, boolean cancelable) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Tolerates a missing dialog and clears the reference, so a second call does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleAddResponse(response);
        }

        // Closes the spinner first. On code "200" it finishes like the local path, with navigation
        // and the callback only for type "2". Any other code toasts the server's message. The
        // popup is dismissed in both cases.
        public void handleAddResponse(String response) {
            AppLog.logError("加入购物车=" + response);
            String code = ResponseParser.getCode(response);
             dismissProgress();
            if (code.equals("200")) {
                if (type.equals("2")){
                    PreferencesStore.getInstance(mContext).setJump("2");
                    Intent intent=new Intent(mContext, MainTwoActivity.class);
                    mContext.startActivity(intent);
                    callback.onPurchased("2");
                }
                dismiss();
            } else {
                Toast.makeText(mContext, ResponseParser.getMessage(response), Toast.LENGTH_SHORT).show();
                dismiss();

            }
        }
    };

    /**
     * Toasts only for timeout, server and no-connection errors; other error types just close the
     * spinner, and in every case the popup stays open for another try.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgress();
            if (error instanceof com.lib.android.volley.TimeoutError) {
                Toast.makeText(mContext, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.lib.android.volley.ServerError) {
                Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.lib.android.volley.NoConnectionError) {
                Toast.makeText(mContext, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * DefaultRetryPolicy with a 10000 ms initial timeout, one retry and backoff multiplier 1.0,
     * applied to every cart request.
     */
    public RetryPolicy getRetryPolicy() {
        RetryPolicy policy = new DefaultRetryPolicy(
                10000,
                1,
                1.0F);
        return policy;
    }
}

/*
 * Shows an order confirmation screen and submits the order to the server. onCreate reads the order
 * JSON and cart id from the arguments. onCreateView inflates the layout once, then wires the
 * listeners and fills the summary texts and item list from that JSON. Tapping the summary row
 * shows or hides the item list. The submit button posts the cart to the server: on code "200" it
 * opens SumbitOrderActivity with the parsed payment info, and otherwise it goes back and shows the
 * server's message.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.CartData;
import com.oblarel.NewCloudApp.jiuwei44283.model.NameInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderPayInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SumbitOrderActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.ConfirmOrderAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.MyListView;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单详情 fragment
 * 
 */
public class ConfirmOrderFragment extends BaseTitleFragment {

	/**
	 * Inflated only once and kept for the fragment's lifetime, so later view creations reuse it
	 * without running init and bindData again.
	 */
	private View rootView ;

	//商品总数
	private TextView commodityTotalText ;

	//提示 应付款
	private TextView moneyText ;

	//总计支付金额
	private TextView totalMoneyText ;

	//提交订单
	private Button submitButton ;

	private ImageView backImage ;
	ImageView arrowImage ;
	private RelativeLayout balanceRecordLayout ;

	LinearLayout orderLayout ;
	private ConfirmOrderAdapter adapter ;
	private CartData orderInfo ;

	private MyListView orderList ;

	//被购买的 数据
	private List<NameInfo> orderItems = new ArrayList<NameInfo>() ;

	private String orderJson ;
	private String cartId ; //购物车 ID

	/**
	 * Holds the state of the item list toggle: false means orderLayout is hidden and the lower
	 * arrow shows, true means it is visible with the up arrow.
	 */
	boolean expanded = false ;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments() ;
		// With no arguments both orderJson and cartId stay null.
		if(bundle == null){
			return ;
		}
		orderJson = bundle.getString("order") ;
		cartId = bundle.getString("cart_id") ;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if(rootView == null) {

			rootView = inflater.inflate(R.layout.confirm_order_fragment,
					container, false);

			init();

			bindData() ;
		}

		// A reused rootView may still be attached to the container from an earlier creation, and a
		// view can have only one parent, so it is detached before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * UI
	 */
	public void init() {

		commodityTotalText = ((TextView) rootView
				.findViewById(R.id.tv_confirm_commodity_total));

		moneyText = (TextView) rootView
				.findViewById(R.id.tv_confirm_money);

		totalMoneyText = (TextView) rootView.findViewById(R.id.tv_confirm_total_money);

		submitButton = (Button) rootView.findViewById(R.id.btn_confirm_sumbit);
		orderList = (MyListView) rootView.findViewById(R.id.lv_order_list) ;
		backImage = (ImageView) rootView.findViewById(R.id.iv_confirm_return);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_confirm_arrow) ;
		balanceRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_confirm_balance_record) ;
		orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_order) ;

		//提交订单
		submitButton.setOnClickListener(clickListener);

		//返回
		backImage.setOnClickListener(clickListener) ;
		//展开/收起订单列表
		balanceRecordLayout.setOnClickListener(clickListener) ;
	}

	/**
	 * 解析订单数据并显示
	 */
	public void bindData(){

		// The summary and the item entries come from the same orderJson; the summary supplies the
		// item count and the amount for the three text views below.
		orderInfo = ResponseParser.parseCartSummary(orderJson) ;
		orderItems = ResponseParser.parseCartEntries(orderJson) ;
		AppLog.logError("确认订单数量：" + orderItems.size() + "  " + orderJson) ;
		adapter = new ConfirmOrderAdapter(orderItems,getActivity(),callback) ;
		orderList.setAdapter(adapter);

		commodityTotalText.setText(getString(R.string.confirm_order_total,
				orderInfo.number));

		// moneyText and totalMoneyText both format orderInfo.money, so the payable amount and the
		// total always show the same value.
		moneyText.setText(getString(R.string.confirm_order_money,
				orderInfo.money));

		totalMoneyText.setText(getString(R.string.confirm_order_total_money, orderInfo.money)) ;

	}
	/**
	 * 提交订单到 服务器
	 */
	public void submitOrder(){
		String sid = PreferencesStore.getInstance(getActivity())
				.getUserSid();
		// Four form fields are sent: uid, the cart id from the arguments, the session id from
		// stored preferences, and the fixed origin "Android".
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);

		params.put("cart_id", cartId) ;

		params.put("session_id", sid);

		params.put("origin", "Android");

		StringParamsRequest request = new StringParamsRequest(
				Request.Method.POST, "https://shop.example/index.php/api/Order/submitOrder", submitListener, errorListener,
				params);
		request.setRetryPolicy(getRetryPolicy());

		VolleyManager.getInstance().addToRequestQueue(request, ConfirmOrderFragment.this);

	}
	public  View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {


			case R.id.iv_confirm_return:
				getActivity().onBackPressed();
				break;

			case R.id.rl_confirm_balance_record:

				// Each tap flips the state: starting from false, the first tap shows the list with
				// the up arrow, and the second hides it again with the lower arrow.
				if(!expanded){

					orderLayout.setVisibility(View.VISIBLE) ;
					arrowImage.setBackgroundResource(R.drawable.up_arrow);
					expanded = true ;

				}else {
					orderLayout.setVisibility(View.GONE) ;
					arrowImage.setBackgroundResource(R.drawable.lower_arrow) ;
					expanded = false ;
				}

				break ;

			case R.id.btn_confirm_sumbit:
				submitOrder() ;
				break;
			}
		}
	};
	
	public Response.Listener<String> submitListener = new Response.Listener<String>() {

        @Override
		public void onResponse(String response) {
			
        	AppLog.logError("提交订单=" + response);
			
			String code = ResponseParser.getCode(response) ;
			// Only the exact code "200" counts as success; any other value takes the failure
			// branch.
			if(code.equals("200")){
		
				OrderPayInfo payInfo = ResponseParser.parsePayOrder(response) ;
				
				// The order id is saved before the payment screen starts, and payInfo travels as
				// the serializable "payment" extra. Finishing the host activity afterwards takes
				// this confirmation screen off the back stack.
				PreferencesStore.getInstance(getActivity()).setOrderId(payInfo.order_id) ;
				
				Intent intent = new Intent(getActivity(),SumbitOrderActivity.class) ;
				Bundle bundle = new Bundle() ;
				bundle.putSerializable("payment", payInfo) ;
				intent.putExtras(bundle) ;
				startActivity(intent) ;
				getActivity().finish() ;
				
			}else {
				// On failure the screen navigates back first, and the server's message is then
				// shown as a short toast.
				getActivity().onBackPressed() ;
				AppLog.logError("提交订单失败：" + response) ;
				Toast.makeText(getActivity(), ResponseParser.getMessage(response), Toast.LENGTH_SHORT).show() ;
			}
	
		}
	};
	
	
}

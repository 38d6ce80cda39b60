/*
 * Shows the shopping cart and lets the user edit, delete and settle its items. When the stored
 * session id is empty the cart comes from the local GoodsDbHelper database; otherwise it is
 * fetched from the server, and each load builds a fresh CartAdapter bound to the current cartItems
 * list. Tapping the edit text switches between the shopping bar and the delete bar. While editing,
 * the adapter listener tracks selection, kept in three places that must agree: the shared map from
 * CartAdapter.getCheckedStates(), each item's checked flag and checkedCount. Delete and settle
 * then send bracketed id lists to the server, and their responses trigger a reload or open
 * ConfirmOrderActivity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ConfirmOrderActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LoginActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CartAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CartChangeListener;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseLifeCycleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表
 */
public class DetailedListFragment extends BaseLifeCycleFragment {
	/**
	 * Inflated once and reused across onCreateView calls, so init, the DAO and the first load run
	 * only for the first view.
	 */
	private View rootView;
	private final int mode = 0;
	CartAdapter adapter;
	ListView listView;
	List<DetailedInfo> cartItems = new ArrayList<DetailedInfo>();
	List<DetailedInfo> selectedItems = new ArrayList<DetailedInfo>();
	boolean editMode = false;
	/**
	 * Number of selected items in edit mode; compared with cartItems.size() to decide whether the
	 * select-all box is ticked.
	 */
	int checkedCount;
	TextView checkedText, totalText, balanceText, deleteText;
	CheckBox selectAllBox;
	LinearLayout shoppingLayout, deleteBarLayout;
	private Button settleButton, deleteButton;
	private RelativeLayout listLayout, emptyLayout;
	GoodsDbHelper cartDao;
	/**
	 * Built as "[id,id,...]" strings; settleIds is read again when the order response arrives, so
	 * it must still hold the ids sent.
	 */
	StringBuilder settleIds, deleteIds;
	String userSid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.detailedlist_fragment, container, false);
			init();
			userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
			cartDao = new GoodsDbHelper(getActivity());
			loadCart();
		}
		// A View can have only one parent, so a cached rootView still attached to an earlier
		// container must be detached before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		settleButton = (Button) rootView.findViewById(R.id.btn_detailed_settlement);
		deleteButton = (Button) rootView.findViewById(R.id.btn_detailed_delete);
		shoppingLayout = (LinearLayout) rootView.findViewById(R.id.ll_detailed_shopping);
		deleteBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_detailed_delete);
		listLayout = (RelativeLayout) rootView.findViewById(R.id.rl_detailed_list);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_detail_pass);
		deleteText = (TextView) rootView.findViewById(R.id.tv_detail_delete);
		checkedText = (TextView) rootView.findViewById(R.id.tv_detailed_num);
		totalText = (TextView) rootView.findViewById(R.id.tv_detailed_total);
		balanceText = (TextView) rootView.findViewById(R.id.tv_detailed_balance);
		listView = (ListView) rootView.findViewById(R.id.lv_detailed_view);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_detail_allcommodity);
		settleButton.setOnClickListener(clickListener);
		deleteText.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		selectAllBox.setOnClickListener(clickListener);
	}
	
	
	/**
	 *  监听器
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 编辑或完成
			case R.id.tv_detail_delete:
				// Entering edit mode swaps the adapter listener for one that handles selection, so
				// quantity changes stop updating the balance until loadCart rebuilds the adapter.
				if (editMode == false) {
					deleteText.setText(R.string.detailed_commodity_success);
					APP.cartEditing = true;
					editMode = true;
					checkedText.setText("已选中0项");
					deleteBarLayout.setVisibility(View.VISIBLE);
					shoppingLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					adapter.setListener(new CartChangeListener() {
						@Override
						public void onCartChanged(int num, int position, String flag,
								boolean b) {
							// 商品选中状态改变
							if (flag.equals("2")) {
								CartAdapter.getCheckedStates().put(position, b);
								//将该项添加到一个集合里，等删除和结算时用
								cartItems.get(position).checked = b;
								if (b){
									checkedCount++;
								}else{
									checkedCount--;
								}
								
								//判断是否选择的商品和购物车的商品数量相同，若相同，全选被选
								if (checkedCount == cartItems.size()){
									selectAllBox.setChecked(true);
								}else{
									selectAllBox.setChecked(false);
								}
								adapter.notifyDataSetChanged();
								checkedText.setText("已选中"+checkedCount+"项");
							}
						}
					});
				}else if(editMode){
					deleteText.setText(R.string.detailed_commodity_up);
					APP.cartEditing = false;
					editMode = false;
					//状态还原
					for (int i = 0; i < cartItems.size(); i++) {
						CartAdapter.getCheckedStates().put(i, false);
					}
					checkedCount = 0;
					selectAllBox.setChecked(false);
					deleteBarLayout.setVisibility(View.GONE);
					shoppingLayout.setVisibility(View.VISIBLE);
					// Reloading builds the adapter again with the listener that follows quantity
					// changes, which edit mode replaced.
					loadCart();
				}
				break;
			// 结算
			case R.id.btn_detailed_settlement:
				// Reads the session id fresh rather than relying on the field, since a login may
				// have happened since the last load.
				userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
				if (!userSid.equals("")){
					settleIds = new StringBuilder();
					settleIds.append("[");
					// Every cart item is included, checked or not; ids 5 and 8 give "[5,8]".
					for (int i = 0; i < cartItems.size(); i++) {
						settleIds.append(cartItems.get(i).cartId);
						if (i < cartItems.size() - 1) {
							settleIds.append(",");
						}
					}
					settleIds.append("]");
					confirmOrder(settleIds.toString());
				}else{
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					// onActivityResult only calls super, so returning from login does not reload
					// the cart here.
					startActivityForResult(intent, 0);
				}
				break;
			// 全选
			case R.id.cb_detail_allcommodity:
				// A CheckBox has already toggled by the time its click listener runs, so
				// isChecked() is the new state.
				if (selectAllBox.isChecked()) {
					for (int i = 0; i < cartItems.size(); i++) {
						CartAdapter.getCheckedStates().put(i, true);
						cartItems.get(i).checked = true;
					}
					checkedCount = cartItems.size();
					dataChanged();

				} else {
					// Decrements only for entries that were true, so checkedCount falls by exactly
					// the number cleared.
					for (int i = 0; i < cartItems.size(); i++) {
						if (CartAdapter.getCheckedStates().get(i)) {
							CartAdapter.getCheckedStates().put(i, false);
							cartItems.get(i).checked = false;
							checkedCount--;
						}
					}
					dataChanged();
				}
				break;
			// 删除
			case R.id.btn_detailed_delete:
				// Uses the userSid field from the last load, not a fresh read.
				if (!userSid.equals("")) {// 已登录
					selectedItems.clear();
					for (int i = 0; i < cartItems.size(); i++) {
						if (cartItems.get(i).checked) {
							selectedItems.add(cartItems.get(i));
						}
					}
					deleteIds = new StringBuilder();
					deleteIds.append("[");
					for (int i = 0; i < selectedItems.size(); i++) {
						deleteIds.append(selectedItems.get(i).cartId);
						if (i < selectedItems.size() - 1) {
							deleteIds.append(",");
						}
					}
					deleteIds.append("]");
					AppLog.logError("cart_id" + deleteIds.toString());
					// An empty selection gives "[]", which is never sent; a message is shown
					// instead.
					if (selectedItems.size() > 0) {
						deleteCart(deleteIds.toString());
					}else{
						showMsg("请先选择要删除的商品！");
					}
				}else{//未登录
					// Logged out: removes the checked items from the local database, leaves edit
					// mode and reloads from the database.
					for (int i = 0; i < cartItems.size(); i++) {
						if (cartItems.get(i).checked) {
							selectedItems.add(cartItems.get(i));
						}
					}
					if (selectedItems.size() > 0) {
						cartDao.deleteGoods(selectedItems);
						deleteText.setText(R.string.detailed_commodity_up);
						APP.cartEditing = false;
						editMode = false;
						//状态还原
						for (int i = 0; i < cartItems.size(); i++) {
							CartAdapter.getCheckedStates().put(i, false);
						}
						checkedCount = 0;
						selectAllBox.setChecked(false);
						deleteBarLayout.setVisibility(View.GONE);
						shoppingLayout.setVisibility(View.VISIBLE);
						loadCart();
					}else{
						showMsg("请先选择要删除的商品！");
					}
				}
				break;
			}
		}
	};
	
	
	/**
	 * 确认订单
	 * @param cartId：购物车id
	 */
	public void confirmOrder(String cartId) {
		showProgress(getResources().getString(R.string.general_load));
		String sid = PreferencesStore.getInstance(getActivity()).getUserSid();
		String uid = PreferencesStore.getInstance(getActivity()).getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("cart_id", cartId);
		params.put("session_id", sid);
		StringParamsRequest request = new StringParamsRequest(
				Request.Method.POST, "https://shop.example/index.php/api/Order/confirmOrder",
				settleListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}
	
	/**
	 * 确认订单
	 */
	public Response.Listener<String> settleListener = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			handleOrderResult(response);
		}
		// On code "200" the raw response is passed on as "order" together with the settleIds
		// string; any other code shows the server's message.
		public void handleOrderResult(String response) {
			dismissProgress();
			if (ResponseParser.getCode(response).equals("200")) {
				Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order", response);
				bundle.putString("cart_id", settleIds.toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				showMsg(ResponseParser.getMessage(response));
			}
		}
	}; 

	/**
	 * 删除购物车
	 * @param cartId：购物车id（多个用逗号隔开)
	 */
	public void deleteCart(String cartId) {
		showProgress(getResources().getString(R.string.general_load));
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PreferencesStore.getInstance(getActivity()).getUserId());
		params.put("cart_id", cartId);
		params.put("session_id", userSid);
		StringParamsRequest request = new StringParamsRequest(
				Request.Method.POST, "https://shop.example/index.php/api/Cart/deleteCart",
				deleteListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}
	
	/**
	 * 删除购物车的回调函数
	 */
	public Response.Listener<String> deleteListener = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			handleDeleteResult(response);
		}
		// On success it leaves edit mode and rebinds an adapter over the old list, then
		// requestCartList fetches the list without the deleted items and replaces that adapter
		// again.
		public void handleDeleteResult(String response) {
			dismissProgress();
			if (ResponseParser.getCode(response).equals("200")) {
				deleteIds.delete(0, deleteIds.length());
				checkedCount = 0;
				deleteText.setText(R.string.detailed_commodity_up);
				APP.cartEditing = false;
				editMode = false;
				selectAllBox.setChecked(false);
				deleteBarLayout.setVisibility(View.GONE);
				shoppingLayout.setVisibility(View.VISIBLE);
				adapter = new CartAdapter(cartItems, getActivity(),callback);
				listView.setAdapter(adapter);
				deleteIds.delete(0, deleteIds.length());
				requestCartList(userSid);
			}else{
				showMsg(ResponseParser.getMessage(response));
			}
		}
	}; 
	
	// 刷新数据
	final void dataChanged() {
		adapter.notifyDataSetChanged();
		checkedText.setText("已选中" + checkedCount + "项");
	}

	/**
	 * 获取购物车列表
	 */
	public void loadCart() {
		userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
		if (userSid.equals("")) {
			selectedItems.clear();
			// Replaces the list object; the listeners read the cartItems field at call time, so
			// they see this new list.
			cartItems = cartDao.getAllGoods();
			if (cartItems.size() > 0) {
				adapter = new CartAdapter(cartItems, getActivity(),callback);
				adapter.setListener(new CartChangeListener() {
					
					@Override
					public void onCartChanged(int num, int position, String flag,
						boolean b) {
						//商品数量加减
						if (userSid.equals("") && flag.equals("1")) {
							cartItems.get(position).num = String.valueOf(num);
							float total = 0f;
							for (int i = 0; i < cartItems.size(); i++) {
								float number = cartItems.get(i).detailedComnum;
								// A unitPrice that is not a number makes Float.valueOf throw
								// NumberFormatException.
								float money = Float.valueOf(cartItems.get(i).unitPrice);
								total += number * money;
							}
							balanceText.setText(getResources().getString(R.string.detailed_balance, total));
						}
					}
				});
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				//购物车商品种类
				totalText.setText(getResources().getString(R.string.detailed_total, cartItems.size()));
				
				updateSummary();
			} else {
				// Same empty-cart layout as updateSummary's else branch.
				shoppingLayout.setVisibility(View.GONE);
				deleteText.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
	
		} else {
			requestCartList(userSid);
		}
	}
	
	// 更新总金额
	public void updateSummary() {
		if (cartItems.size() > 0) {
			float total = 0f;
			for (int i = 0; i < cartItems.size(); i++) {
				float number = cartItems.get(i).detailedComnum;
				float money = Float.valueOf(cartItems.get(i).unitPrice);
				total += number * money;
			}
			balanceText.setText(getResources().getString(
					R.string.detailed_balance, total));
			shoppingLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			shoppingLayout.setVisibility(View.GONE);
			deleteText.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新购物车列表
	 * @param userSid：会话id
	 */
	public void requestCartList(String userSid) {
		String uid = PreferencesStore.getInstance(getActivity()).getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("session_id", userSid);
		StringParamsRequest request = new StringParamsRequest(
				Request.Method.POST, "https://shop.example/index.php/api/Cart/cartList",
				cartListListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	/**
	 * 购物车加载的回调函数
	 */
	public Response.Listener<String> cartListListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			handleCartResult(response);
		}

		// Code "200" replaces cartItems with the parsed list and binds a new adapter; any other
		// code clears the current list so the empty layout shows.
		public void handleCartResult(String response) {
			AppLog.logError("购物车：" + response);
			if (ResponseParser.getCode(response).equals("200")) {
				cartItems = ResponseParser.parseCartList(response);
				adapter = new CartAdapter(cartItems, getActivity(), callback);
				adapter.setListener(new CartChangeListener() {
					
					@Override
					public void onCartChanged(int num, int position, String type,
							boolean b) {
						// Recalculates only when logged in and for type "1" quantity changes,
						// mirroring the logged-out listener in loadCart.
						if (!userSid.equals("")){
							if (type.equals("1")){
								cartItems.get(position).num = String.valueOf(num);
								float total = 0f;
								for (int i = 0; i < cartItems.size(); i++) {
									float number = cartItems.get(i).detailedComnum;
									float money = Float.valueOf(cartItems.get(i).unitPrice);
									total += number * money;
								}
								balanceText.setText(getResources().getString(R.string.detailed_balance, total));
							}
						}
					}
				});
				listView.setAdapter(adapter);
				totalText.setText(getResources().getString(
						R.string.detailed_total, cartItems.size()));
				updateSummary();
			} else {
				// Clears the existing list object in place, so an adapter still bound to it also
				// sees an empty list.
				cartItems.clear();
				updateSummary();
			}
		}
	};
	
	@Override
	public void onHide() {
		if (editMode == true){//处于编辑状态下
			deleteText.setText(R.string.detailed_commodity_up);
			APP.cartEditing = false;
			editMode = false;
			//状态还原
			for (int i = 0; i < cartItems.size(); i++) {
				CartAdapter.getCheckedStates().put(i, false);
			}
			checkedCount = 0;
			selectAllBox.setChecked(false);
			deleteBarLayout.setVisibility(View.GONE);
			shoppingLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadData() {
		loadCart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

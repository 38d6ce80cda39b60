/*
 * Binds a list of cart entries to rows with a name, image, remaining-count text, a count editor
 * and an edit-mode checkbox, and keeps each entry's count in step with either the local goods
 * database or the server. A count change is written into the list at once. With an empty session
 * id it goes to GoodsDbHelper; otherwise updateCartNum posts it, and the response or error
 * listener confirms it or puts back the previous count. Row taps, local count changes and accepted
 * server counts reach the CartChangeListener, with type "1" for a count and "2" for a checkbox
 * toggle. Checked states sit in a static map keyed by row position.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response.ErrorListener;
import com.lib.android.volley.Response.Listener;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.ImageLoader.ImageListener;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;
import com.oblarel.NewCloudApp.jiuwei44283.view.CartModifyView;
import com.oblarel.NewCloudApp.jiuwei44283.view.OnNumChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseAdapter {
	

	Context mContext;
	List<DetailedInfo> items;
	private LayoutInflater inflater = null;
	/**
	 * Static, so one map is shared by every CartAdapter and each new adapter's constructor
	 * replaces it.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	CartChangeListener listener;
	/**
	 * Local store that receives count changes while the session id is empty.
	 */
	GoodsDbHelper cartDao;
	/**
	 * Row index and the count it had before the latest change, set in onNumChanged and read by
	 * responseListener and errorListener to report or restore that row.
	 */
	int pos;
	int previousNum;
	public IntentHandler callback;

	/**
	 * Fills the checked map from the list's size at this moment, so the list must already hold its
	 * rows; rows appended later get no map entry.
	 */
	public CartAdapter(List<DetailedInfo> items, Context mContext,
			IntentHandler callback) {
		this.items = items;
		this.mContext = mContext;
		this.callback = callback;
		inflater = LayoutInflater.from(mContext);
		checkedStates = new HashMap<Integer, Boolean>();
		cartDao = new GoodsDbHelper(mContext);
		initCheckedStates();
	}

	// 初始化Map
	private void initCheckedStates() {
		// Keys run from 0 to size-1; with an empty list the map stays empty.
		for (int i = 0; i < items.size(); i++) {
			getCheckedStates().put(i, false); // 默认情况下checkbox均为未选中状态
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be set before a row is tapped or a count changes, because those paths call listener
	 * directly.
	 */
	public void setListener(CartChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CartViewHolder holder;
		// A recycled row brings its holder in the tag, so every view below is rebound on each
		// call, not only when inflating.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.bin_detailed_list_item, null);
			holder = new CartViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_detailed_commodity_name);
			holder.commodityImage = (ImageView) convertView
					.findViewById(R.id.iv_detailed_commodity);
			holder.tenImage = (ImageView) convertView
					.findViewById(R.id.iv_ten_detailed);
			holder.participationView = (TextView) convertView
					.findViewById(R.id.tv_detailed_assengers);
			holder.surplusView = (TextView) convertView
					.findViewById(R.id.tv_detailed_surplus);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_detail_btn);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_detail_item);
			holder.modifyView = (CartModifyView) convertView
					.findViewById(R.id.cart_modify_view);
			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}
		final DetailedInfo item = items.get(position);
		// Read once per bind, so the count handler below uses the session as it was when this row
		// was bound.
		final String sId = PreferencesStore.getInstance(mContext)
				.getUserSid();
		AppLog.logError("最小数量："+item.minTimes);
		holder.nameView.setText(item.name);
		// minTimes is a string and must parse as an integer, or Integer.valueOf throws
		// NumberFormatException.
		holder.modifyView.setMinNum(Integer.valueOf(item.minTimes));
		holder.modifyView.setMaxNum(item.remainNum);
		holder.modifyView.setType(item.depositerType);
		holder.modifyView.setCurNum(item.detailedComnum);
		// The editor is given the row position as its index, which comes back as index in
		// onNumChanged.
		holder.modifyView.setOnNumChangeListener(
				new OnNumChangeListener() {
					
					@Override
					public void onNumChanged(int num, int index) {
						// Writes the new count back into the list first, so a rebind of this row
						// shows it. The row and its old count are kept for the server's answer.
						pos = index;
						previousNum = items.get(index).detailedComnum;
						items.get(index).detailedComnum = num;
						// With an empty session id the change stays local: a copy of the entry
						// carrying the new count goes to resetGoodsCount, and the listener gets
						// type "1" with no server round trip.
						if (sId.equals("")) {
							DetailedInfo detailed = new DetailedInfo();
							detailed.setNper_id(item.nper_id);
							detailed.setSumTimes(item.sumTimes);
							detailed.setMinTimes(item.minTimes);
							detailed.setName(item.name);
							detailed.setImageSrc(item.imageSrc);
							detailed.setUnitPrice(item.unitPrice);
							detailed.setRemainNum(item.remainNum);
							detailed.setDepositerType(item.depositerType);
							detailed.setDetailedComnum(num);
							cartDao.resetGoodsCount(detailed);
							
							listener.onCartChanged(num,position,"1",false);
						} else {
							// The list already shows num; handleModifyResponse or errorListener
							// settles it once the server answers.
							updateCartNum(String.valueOf(num),item.cartId,sId);
						}
					}
				}, position);

		holder.participationView.setText(mContext.getString(
				R.string.detailed_commodity_assengers, item.sumTimes));
		String spanStr = mContext.getString(
				R.string.detailed_commodity_surplus, item.remainNum);
		SpannableString ss = new SpannableString(spanStr);
		// Colors from index 3 up to two characters before the end, so a 10-character string gets
		// characters 3 through 7; a string shorter than 5 characters makes setSpan throw.
		ss.setSpan(new ForegroundColorSpan(
				mContext.getResources().getColor(R.color.color_blue)), 3,
				ss.length() - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.surplusView.setText(ss);
		String url = item.imageSrc;
		// imageSrc must be non-null; an empty one shows the placeholder as background, otherwise
		// ImageLoader fetches it with the same drawable as default and error image.
		if (!url.equals("")) {
			ImageListener listener = ImageLoader.getImageListener(
					holder.commodityImage, R.drawable.watch, R.drawable.watch);
			ImageLoader imgLoader = VolleyManager.getInstance()
					.getImageLoader();
			imgLoader.get(url, listener);
		} else {
			holder.commodityImage.setBackgroundResource(R.drawable.watch);
		}
		// Only type "2" shows the badge and every other value hides it, so a recycled row never
		// keeps an earlier row's badge.
		if (item.depositerType.equals("2")) {
			holder.tenImage.setVisibility(View.VISIBLE);
		} else {
			holder.tenImage.setVisibility(View.GONE);
		}
		// The checkbox is visible only when APP.cartEditing is set, but its checked state is
		// restored from the map either way.
		if(APP.cartEditing){
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);	
		}
		// Unboxing throws if the map has no entry for this position, as happens for rows added
		// after construction.
		holder.checkBox.setChecked(getCheckedStates().get(position));

		holder.itemLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppLog.logError(" "+getCheckedStates().get(position));
				// The adapter does not flip the map here; it reports type "2" with the opposite of
				// the stored state, so a checked row reports false.
				if(getCheckedStates().get(position)){
					listener.onCartChanged(0,position,"2",false);
				} else {
					listener.onCartChanged(0,position,"2",true);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Runs handleModifyResponse for each successful answer to updateCartNum.
	 */
	public Listener<String> responseListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			handleModifyResponse(response);
		}
	};

	public ErrorListener errorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A count the server never took is put back to what it was.
			items.get(pos).detailedComnum = previousNum;
			notifyDataSetChanged();
			// Only these three error types show a message; any other error puts the count back
			// silently.
			if (error instanceof TimeoutError) {
				Toast.makeText(mContext, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
			} else if (error instanceof ServerError) {
				Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
			} else if (error instanceof NoConnectionError) {
				Toast.makeText(mContext, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Posts cart_id, num and session_id with the 10-second policy from getRetryPolicy; the outcome
	 * arrives in responseListener or errorListener.
	 */
	public void updateCartNum(String num, String cartId, String sessionId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cart_id", cartId);
		map.put("num", num);
		map.put("session_id", sessionId);
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://shop.example/index.php/api/Cart/modifyCartNum", responseListener,
				errorListener, map);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	public void handleModifyResponse(String response) {
		// A code of "200" accepts the change, and the count the server returns, which must parse
		// as an integer, is reported for row pos as type "1".
		String code = ResponseParser.getCode(response);
		if (code.equals("200")) {
			int cartCount = Integer.valueOf(ResponseParser.getNum(response));
			AppLog.logError("数量："+cartCount);
			listener.onCartChanged(cartCount,pos,"1",false);
		} else {
			// A refused count is put back to what it was.
			items.get(pos).detailedComnum = previousNum;
			notifyDataSetChanged();
			Toast.makeText(mContext, ResponseParser.getMessage(response),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a new policy per request: a 10000 ms initial timeout with the library's default retry
	 * count and backoff multiplier.
	 */
	public RetryPolicy getRetryPolicy() {
		int socketTimeout = 10000;// 10秒
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return policy;
	}

	/**
	 * Returns the shared map itself, not a copy, so a caller's changes are what the next getView
	 * shows.
	 */
	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}
}

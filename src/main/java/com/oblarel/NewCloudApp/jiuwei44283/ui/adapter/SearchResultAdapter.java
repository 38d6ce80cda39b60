/*
 * Binds search results to rows that show a name, an image, a participation progress bar and the
 * remaining count, and lets each row add its item to the cart or open its detail page. The add
 * button reads the session when tapped. With an empty session id it saves a DetailedInfo built
 * from the result through GoodsDbHelper; otherwise addToCart posts it, and handleAddResponse or
 * addCartErrorListener shows the outcome as a toast. Tapping the row layout starts
 * CommodityDetailActivity for the result's nper_id. The server path only shows messages and
 * changes no row state.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodSummary;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {

	Context mContext;
	// 此时 mContext 尚未赋值
	public CartJsonConverter converter = new CartJsonConverter(this.mContext);
	/**
	 * The caller's list is kept as given and read on every getCount and getView.
	 */
	private List<PeriodSummary> items;
	public IntentHandler callback;
	private String type;
	/**
	 * Local store that receives cart entries while the session id is empty.
	 */
	GoodsDbHelper cartDao;

	public SearchResultAdapter(List<PeriodSummary> items, Context mContext,
			IntentHandler callback, String type) {
		this.items = items;
		this.mContext = mContext;
		this.callback = callback;
		this.type = type;
		cartDao = new GoodsDbHelper(mContext);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder;
		// Views are looked up once per inflated row; recycled rows take the holder from the tag
		// and rebind every field below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comm_search_item, null);
			holder = new SearchResultViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_search_commodity_name);
			holder.commodityImage = (ImageView) convertView
					.findViewById(R.id.iv_search_commodity);
			holder.areaImage = (ImageView) convertView
					.findViewById(R.id.iv_search_area);
			holder.participationView = (TextView) convertView
					.findViewById(R.id.tv_search_participation);
			holder.surplusView = (TextView) convertView
					.findViewById(R.id.tv_search_surplus);
			holder.detailButton = (Button) convertView
					.findViewById(R.id.btn_search_jiondetail);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_search_progressbar);
			holder.abroadLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_search_abroad);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultViewHolder) convertView.getTag();
		}
		final PeriodSummary item = items.get(position);
		holder.nameView.setText(item.name);
		// sumTimes and participantNum must be numeric strings, or Integer.valueOf throws
		// NumberFormatException. For example, "100" and "30" show 70 remaining.
		int totalCount = Integer.valueOf(item.sumTimes);
		int curCount = Integer.valueOf(item.participantNum);
		holder.participationView.setText(mContext.getString(
				R.string.product_total_assengers, item.sumTimes));
		holder.surplusView.setText(mContext.getString(
				R.string.product_surplus_assengers, totalCount - curCount));
		// The bar's max is the total and its progress the participant count, so 30 of 100 fills it
		// to 30 percent.
		holder.progressBar.setMax(totalCount);
		holder.progressBar.setProgress(curCount);
		String url = item.imageSrc;
		// imageSrc must be non-null; an empty one sets the placeholder as background, otherwise
		// ImageLoader fetches the image with the same drawable for loading and failure.
		if (!url.equals("")) {
			ImageListener listener = ImageLoader.getImageListener(
					holder.commodityImage, R.drawable.watch, R.drawable.watch);
			ImageLoader imgLoader = VolleyManager.getInstance()
					.getImageLoader();
			imgLoader.get(url, listener);
		} else {
			holder.commodityImage.setBackgroundResource(R.drawable.watch);
		}

		// The listener is set again on each bind so that it captures this row's item and not the
		// item from the view's earlier use.
		holder.detailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Session and user id are read when tapped, not when bound, so a login after
				// binding takes the server path.
				String sId = PreferencesStore.getInstance(APP.appContext).getUserSid();
				String uId = PreferencesStore.getInstance(APP.appContext).getUserId();
				if (sId.equals("")) {
					DetailedInfo detailed = new DetailedInfo();
					detailed.setNper_id(item.nper_id);
					detailed.setSumTimes(item.sumTimes);
					detailed.setMinTimes(item.minTimes);
					detailed.setName(item.name);
					// The stored num is the remaining count, so 100 total with 30 taken gives
					// "70"; both strings must be numeric.
					detailed.setNum(String.valueOf(Integer.valueOf(item.sumTimes) - Integer.valueOf(item.participantNum)));
					detailed.setImageSrc(item.imageSrc);
					detailed.setUnitPrice(item.unitPrice);
					detailed.setRemainNum(item.remainNum);
					detailed.setDepositerType(item.deposerType);
					// minTimes must also be numeric, because it is parsed into the stored count.
					detailed.setDetailedComnum(Integer.valueOf(item.minTimes));
					cartDao.saveGoods(detailed);
					Toast.makeText(APP.appContext, "加入购物车成功！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The server path requests minTimes units, the same starting count the local
					// path stores.
					addToCart(uId, sId, item.nper_id, item.minTimes);
				}
			}
		});
		// 类型为 2 时显示地区图标，为 1 时隐藏
		if (item.deposerType.equals("2")) {
			holder.areaImage.setVisibility(View.VISIBLE);
		} else if (item.deposerType.equals("1")) {
			holder.areaImage.setVisibility(View.GONE);
		}
		
		holder.abroadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the result's nper_id under the "commodity_id" key.
				Intent intent = new Intent(mContext, CommodityDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("commodity_id", item.nper_id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Runs handleAddResponse for each successful answer to addToCart.
	 */
	public Listener<String> addCartListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			handleAddResponse(response);
		}
	};

	public ErrorListener addCartErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Only these three error types show a message; others pass silently, and nothing needs
			// restoring because no row state changed.
			if (error instanceof TimeoutError) {
				Toast.makeText(mContext, R.string.base_msg_timeout,
						Toast.LENGTH_SHORT).show();
			} else if (error instanceof ServerError) {
				Toast.makeText(mContext, R.string.base_msg_errorrequest,
						Toast.LENGTH_SHORT).show();
			} else if (error instanceof NoConnectionError) {
				Toast.makeText(mContext, R.string.base_msg_nolink,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Posts uid, session_id, nper_id and the requested count as num, with the 10-second policy
	 * from getRetryPolicy.
	 */
	public void addToCart(String uid, String sid, String nperId,
			String minTimes) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("session_id", sid);
		map.put("nper_id", nperId);
		map.put("num", minTimes);
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://shop.example/index.php/api/Cart/addCart", addCartListener,
				addCartErrorListener, map);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	public void handleAddResponse(String response) {
		// A code of "200" shows a fixed success toast; any other code shows the server's own
		// message.
		String code = ResponseParser.getCode(response);
		if (code.equals("200")) {
			Toast.makeText(mContext, "添加成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, ResponseParser.getMessage(response),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a new policy per request: a 10000 ms initial timeout with the library's default
	 * retries and backoff multiplier.
	 */
	public RetryPolicy getRetryPolicy() {
		int socketTimeout = 10000;// 10秒
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return policy;
	}
}

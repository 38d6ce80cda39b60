/*
 * Backs a grid of sale periods: each row shows the name, a percentage and progress bar from the
 * participant counts, and an image loaded through VolleyManager. The detail button stores the item
 * in the local GoodsDbHelper database when no session id is saved, or posts it to the server cart
 * with the user id and session. After either path it asks the optional CartFlyListener to animate
 * the picture. The coupon area posts the goods id to fetch the next period and opens
 * NextCommodityActivity on a 200 code. Both requests share one retry policy and one error
 * listener.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.NextCommodityActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, not copied, and is read on every getCount and
	 * getView, so changes need notifyDataSetChanged to show.
	 */
	private List<PeriodInfo> items;
	Context mContext;
	/**
	 * Null until setFlyListener is called; clicks still add to the cart but skip the animation.
	 */
	CartFlyListener flyListener;
	GoodsDbHelper cartManager;
	public IntentHandler settings;
	public CartJsonConverter helper = new CartJsonConverter(mContext);
	private boolean busy = false;

	/**
	 * Builds the GoodsDbHelper from the given context, which the no-session add path writes into.
	 */
	public CommodityAdapter(List<PeriodInfo> dataList, Context context, IntentHandler settings) {
		this.items = dataList;
		this.mContext = context;
		this.settings = settings;
		cartManager = new GoodsDbHelper(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommodityViewHolder viewHolder;

		// Child views are looked up only for a new row; recycled rows reuse the holder kept in the
		// view tag, so every value set below must be set on both paths.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_gridview_item, null);
			viewHolder = new CommodityViewHolder(this);
			viewHolder.introText = (TextView) convertView.findViewById(R.id.tv_commodity_introduce);
			viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_commodity_pic);
			viewHolder.tagImage = (ImageView) convertView.findViewById(R.id.iv_commodity_ten);
			viewHolder.scheduleText = (TextView) convertView.findViewById(R.id.tv_commodity_schedule);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_commodity_progressbar);
			viewHolder.detailButton = (Button) convertView.findViewById(R.id.btn_lndiana_jiondetail);
			viewHolder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.rv_commodity_quan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommodityViewHolder) convertView.getTag();
		}

		final PeriodInfo commodity = items.get(position);
		viewHolder.introText.setText(commodity.name);
		// 计算百分比
		final Double num_double = Double.valueOf(commodity.progress) * 100;
		// 最大值
		final int maxRange = Integer.valueOf(commodity.sumTimes);
		final int forCount = Integer.valueOf(commodity.participantNum);
		// 显示当前进度
		viewHolder.progressBar.setMax(maxRange);
		viewHolder.progressBar.setProgress(forCount);

		String str = mContext.getString(R.string.lndiana_schedule, Math.floor(num_double.doubleValue()) + "%");
		SpannableString styledText = new SpannableString(str);
		// Colors from character index 4 to the end of the formatted schedule string blue; the
		// leading characters keep the default color.
		styledText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_blue)), 4,
				styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.scheduleText.setText(styledText);

		// Only deposerType "2" shows the tag image; any other value hides it, which also resets a
		// recycled row.
		if (commodity.deposerType.equals("2")) {
			viewHolder.tagImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tagImage.setVisibility(View.GONE);
		}
		viewHolder.progressBar.setMax(Integer.valueOf(commodity.sumTimes));
		if (commodity.participantNum.equals(null) && commodity.participantNum != null && commodity.participantNum.equals("null")) {
			viewHolder.progressBar.setProgress(Integer.valueOf(commodity.participantNum));
		}
		String url = commodity.imageSrc;
		// A non-empty URL goes through the shared ImageLoader with the watch drawable as both
		// placeholder and error image; an empty URL sets that drawable as the background instead.
		if (!url.equals("")) {
			final ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.picture, R.drawable.watch,
					R.drawable.watch);
			VolleyManager.getInstance().getImageLoader().get(url, listener);
		} else {
			viewHolder.picture.setBackgroundResource(R.drawable.watch);
		}
		// Rebound on every getView so a recycled row acts on its current item; the reply is
		// handled by nextNperListener.
		viewHolder.couponLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNextNper(commodity.goodsId);
			}
		});

		viewHolder.detailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String session_id = PreferencesStore.getInstance(APP.appContext).getUserSid();
				String uid = PreferencesStore.getInstance(APP.appContext).getUserId();
				// An empty stored session id sends the item to the local database instead of the
				// server cart; num is what is left, e.g. sumTimes 100 minus participantNum 37
				// gives "63".
				if (session_id.equals("")) {
					DetailedInfo cartItem = new DetailedInfo();
					cartItem.setNper_id(commodity.nper_id);
					cartItem.setSumTimes(commodity.sumTimes);
					cartItem.setMinTimes(commodity.minTimes);
					cartItem.setName(commodity.name);
					String num = String.valueOf((Integer.valueOf(commodity.sumTimes) - Integer
							.valueOf(commodity.participantNum)));
					cartItem.setNum(num);
					cartItem.setImageSrc(commodity.imageSrc);
					cartItem.setUnitPrice(commodity.unitPrice);
					cartItem.setRemainNum(commodity.remainNum);
					cartItem.setDepositerType(commodity.deposerType);
					cartItem.setDetailedComnum(Integer.valueOf(commodity.minTimes));
					cartManager.saveGoods(cartItem);
				} else {
					addToCart(uid, session_id, commodity.nper_id, commodity.minTimes);
				}
				// The animation runs right after either path, without waiting for a server reply;
				// start_location receives the picture's x and y in window coordinates.
				if (flyListener != null) {
					int[] start_location = new int[2];
					viewHolder.picture.getLocationInWindow(start_location);
					Drawable drawable = viewHolder.picture.getDrawable();
					flyListener.animateToCart(drawable, start_location, position);
				}
			}
		});
		return convertView;

	}

	public void setFlyListener(CartFlyListener listener) {
		this.flyListener = listener;
	}

	// 加入购物车响应
	public Response.Listener<String> addCartListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String json) {
			AppLog.logError("加入购物车=" + json);
			// Success is silent; only a code other than "200" toasts the server's message.
			if (!ResponseParser.getCode(json).equals("200")) {
				Toast.makeText(mContext, ResponseParser.getMessage(json), Toast.LENGTH_SHORT).show();
			}

		}
	};

	// 下一期商品响应
	public Response.Listener<String> nextNperListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String json) {
			// On code "200" the nper id from the reply becomes the "commodity_id" extra for
			// NextCommodityActivity; otherwise the server message is toasted.
			if (ResponseParser.getCode(json).equals("200")) {
				String nper_id = ResponseParser.getNperId(json);
				Intent intent = new Intent(mContext, NextCommodityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("commodity_id", nper_id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext, ResponseParser.getMessage(json), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Timeout, server and no-connection errors each toast their own string; any other VolleyError
	 * is dropped without feedback.
	 */
	public Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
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
	 * 加入购物车
	 */
	public void addToCart(String uid, String sessionid, String nper_id, String times) {
		// Sends uid, session_id, nper_id and the count as num; the reply goes to addCartListener
		// and failures to errorListener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("session_id", sessionid);
		params.put("nper_id", nper_id);
		params.put("num", times);
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"https://shop.example/index.php/api/Cart/addCart", addCartListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, CommodityAdapter.this);
	}

	/**
	 * 请求下一期参与的商品id
	 * 
	 * goodsId 商品id
	 */
	public void requestNextNper(String goodsId) {
		// Only goods_id is sent; no user id or session goes with this request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goodsId);
		StringParamsRequest request = new StringParamsRequest(Method.POST,
				"http://shop.example/index.php/api/Goods/nextNper", nextNperListener, errorListener, params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, CommodityAdapter.this);
	}

	public RetryPolicy getRetryPolicy() {
		// Volley's DefaultRetryPolicy with a 10000 ms initial timeout, at most one retry and
		// multiplier 1.0, so the retry also gets 10 seconds; a new instance per request because
		// the policy counts its own retries.
		return new DefaultRetryPolicy(10000, 1, 1.0f);
	}
}

/*
 * Shows a list of ImageGoods records, one row per record; when hasMore is set, the view for the
 * last position is a shared load-more footer. Rows are inflated from lndiana_records_item and
 * reuse a LndianaRecordViewHolder kept in the view tag. Binding sets the name, a number derived
 * from nper_id, and counts with a progress bar or winner text depending on status, and it starts
 * an image load through VolleyManager. Row clicks open detail and commodity screens. The again
 * button calls requestNextPeriod, whose reply goes to nextPeriodListener, which opens
 * NextCommodityActivity with the returned id, or to nextPeriodErrorListener.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LndianaDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.NextCommodityActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.LoadMoreView;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LndianaRecordsAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it when sizing the footer; it is also used to
     * start every screen the rows open.
     */
    Context mContext;
    private List<ImageGoods> records;//数据
    /**
     * When true, getView returns the footer for the last position; callers toggle it through
     * setHasMore and must refresh the list for the change to show.
     */
    private boolean hasMore = false;//是否添加底部的“加载更多”
    /**
     * Created lazily on the first footer bind and then reused for every later footer position; it
     * stays null until then, which is why setFooterStatus checks it.
     */
    private LoadMoreView footerView;
    /**
     * Read at click time by the footer's own listener, so it can be set or replaced after the
     * footer already exists.
     */
    View.OnClickListener footerClickListener;
    public IntentHandler dataSource;

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //构造
    public LndianaRecordsAdapter(List<ImageGoods> orderList, Context mContext, IntentHandler dataSource) {
        // The list is held by reference and getCount and getView read it live, so changes need
        // notifyDataSetChanged.
        this.records = orderList;
        this.mContext = mContext;
        this.dataSource = dataSource;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setFooterClickListener(View.OnClickListener listener){
        this.footerClickListener = listener;
    }

    /**
     * Width of the activity's default display in pixels, so that the footer spans the full screen
     * width.
     */
    private int getScreenWidth(Activity activity){
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public LoadMoreView getFooterView(){
        return footerView;
    }
    /**
     * Does nothing until getView has created the footer.
     */
    public void setFooterStatus(int loadingState){
        if(footerView != null){
            footerView.setStatus(loadingState);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //判断是否添加了底部的“加载更多”
        if(hasMore && i == records.size()-1){
            if(footerView == null){
                footerView = new LoadMoreView(viewGroup.getContext());
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(getScreenWidth((Activity) mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(params);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(footerClickListener != null){
                            footerClickListener.onClick(view);
                        }
                    }
                });
            }
            // Status 1 is set on every footer bind, overriding whatever an earlier setFooterStatus
            // call set.
            setFooterStatus(1);
            return footerView;
        }else {
            LndianaRecordViewHolder holder;
            // The footer carries no holder tag, so a recycled footer is replaced by a freshly
            // inflated row instead of having its tag cast.
            if (view == null || (view != null && view == footerView)) {
                //设置内容
                view = LayoutInflater.from(mContext).inflate(R.layout.lndiana_records_item, null);

                //持有数据对象
                holder = new LndianaRecordViewHolder(this);
                holder.nameView = (TextView) view.findViewById(R.id.tv_personal_commodity_name);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_lnd_img);
                holder.periodNumberView = (TextView) view.findViewById(R.id.tv_lndiana_records_nper);
                holder.periodView = (TextView) view.findViewById(R.id.tv_personal_period);
                holder.searchSurplusView = (TextView) view.findViewById(R.id.tv_search_surplus);
                holder.personalTotalView = (TextView) view.findViewById(R.id.tv_personal_total);
                holder.personalSurplusView = (TextView) view.findViewById(R.id.tv_personal_surplus);
                holder.lndianaTotalView = (TextView) view.findViewById(R.id.tv_lndiana_total);
                holder.lndianaSurplusView = (TextView) view.findViewById(R.id.tv_lndiana_surplus);
                holder.tekaLayout = (RelativeLayout) view.findViewById(R.id.rl_lndiana_teka);
                holder.llLayout = (RelativeLayout) view.findViewById(R.id.rl_lndiana_ll);
                holder.allLayout = (RelativeLayout) view.findViewById(R.id.rl_lnd_all);
                holder.tackedButton = (Button) view.findViewById(R.id.btn_lndiana_tacked);
                holder.againButton = (Button) view.findViewById(R.id.btn_lndiana_again);

                holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_lndiana_progressbar);
                view.setTag(holder);
            } else {
                holder = (LndianaRecordViewHolder) view.getTag();
            }

            //取出数据对象
            final ImageGoods item = records.get(i);

            //填充数据
            holder.nameView.setText(item.name);

            // Integer.valueOf throws NumberFormatException if nper_id is not numeric; for nper_id
            // "25" the displayed number is 10000025.
            holder.periodNumberView.setText(mContext.getString(R.string.sunsharing_period_no, 10000000 + Integer.valueOf(item.nper_id)));

            //设置期数文字颜色
            String period = mContext.getString(R.string.personal_periods, item.sumTimes);
            // The period label is formatted with sumTimes as its argument.
            SpannableString spannablePeriod = new SpannableString(period);
            // The colour runs from index 3 to two characters before the end, so the formatted text
            // must be at least five characters long or setSpan throws.
            spannablePeriod.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 3, spannablePeriod.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.periodView.setText(spannablePeriod);

            String img_url = item.img_path;
            // img_path must not be null. An empty path shows the placeholder drawable instead of
            // loading.
            // A load still running for the row's earlier record is dropped first.
            if (holder.imageRequest != null) {
                holder.imageRequest.cancelRequest();
            }
            if (!img_url.equals("")) {
                //设置图片
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView, R.drawable.watch, R.drawable.watch);
                // The returned container is stored so that the next bind of this row can cancel
                // the load.
                holder.imageRequest = VolleyManager.getInstance().getImageLoader().get(img_url, listener);
            } else {
                holder.imageView.setImageResource(R.drawable.watch);
            }

            // Read once per bind and captured by the click listener below, so a change to the
            // stored id only takes effect after the row is bound again.
            final String userId = PreferencesStore.getInstance(mContext).getOtherUserId();
            // Both branches open LndianaDetailActivity with nper_id; they differ only in type ("0"
            // or "1") and in uid, which is either empty or the stored id.
            holder.searchSurplusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userId.equals("")) {//未登录
                        Intent intent = new Intent(mContext, LndianaDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        bundle.putString("nper_id", item.nper_id);
                        bundle.putString("uid", "");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {//已登录
                        Intent intent = new Intent(mContext, LndianaDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("nper_id", item.nper_id);
                        bundle.putString("uid", userId);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });

            // The stored id only changes the button's label here; the click action set further
            // down is the same either way.
            if (userId.equals("")) {
                holder.tackedButton.setText(mContext.getResources().getString(R.string.personal_tacked_buy));
            } else {
                holder.tackedButton.setText(mContext.getResources().getString(R.string.personal_to_buy));
            }

            // For status "1", sumTimes is the total and participantNum the joined count. Both must
            // parse as ints. For example, 100 and 30 show 70 remaining and a progress bar at 30 of
            // 100.
            if (item.status.equals("1")) {
                // Both counts are parsed as ints, while the total label still shows the raw
                // sumTimes text.
                int total = Integer.valueOf(item.sumTimes);
                int join_num = Integer.valueOf(item.participantNum);
                holder.lndianaTotalView.setText(mContext.getString(R.string.product_total_assengers, item.sumTimes));
                holder.lndianaSurplusView.setText(mContext.getString(R.string.product_surplus_assengers, total - join_num));

                // setMax comes before setProgress so that the progress is not clamped against the
                // smaller maximum a recycled row may still have.
                holder.progressBar.setMax(total);
                holder.progressBar.setProgress(join_num);
                // Each branch sets both layouts, so only one of the two shows at a time.
                holder.tekaLayout.setVisibility(View.VISIBLE);
                holder.llLayout.setVisibility(View.GONE);
            } else if (item.status.equals("3") || item.status.equals("2")) {
                //商品
                //设置字体颜色
                if (item.nickName != null && !item.nickName.equals("null")) {
                    String win_num = mContext.getString(R.string.commodity_win_name, item.nickName);
                    SpannableString sp = new SpannableString(win_num);
                    // Blue starts at index 4, so the formatted winner text must be at least four
                    // characters long.
                    sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_blue)), 4, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.personalTotalView.setText(sp);
                    // a recycled row may have hidden this view before
                    holder.personalTotalView.setVisibility(View.VISIBLE);
                }else{
                    // Reached when nickName is null or is the literal string "null".
                    holder.personalTotalView.setVisibility(View.GONE);
                }

                String join = mContext.getString(R.string.commodity_win_number, item.join_num);
                SpannableString spannableJoin = new SpannableString(join);
                // The colour runs from the start to two characters before the end, so the
                // formatted text needs at least two characters.
                spannableJoin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 0, spannableJoin.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.personalSurplusView.setText(spannableJoin);

                // Mirrors the status "1" branch, showing this layout and hiding the other.
                holder.llLayout.setVisibility(View.VISIBLE);
                holder.tekaLayout.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so that they capture this row's current item.
            holder.tackedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NextCommodityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodity_id", item.nper_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Asks the server for the goods' next period rather than opening a screen directly;
            // the reply is handled by nextPeriodListener.
            holder.againButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestNextPeriod(item.goodsId);
                }
            });

            // Tapping anywhere in the row opens CommodityDetailActivity keyed by nper_id, the same
            // key the tacked button passes to NextCommodityActivity.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodity_id", item.nper_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            return view;
        }
    }

    //再次购买请求下一期
    public void requestNextPeriod(String goods_id){
        // The POST body carries only goods_id.
        Map<String,String> params = new HashMap<>();
        params.put("goods_id",goods_id);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://api.example/index.php/api/Goods/nextNper", nextPeriodListener, nextPeriodErrorListener,params);
        // Each request gets a new policy from getRetryPolicy.
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, LndianaRecordsAdapter.this);
    }

    //请求响应回调函数
    public Response.Listener<String> nextPeriodListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            // The reply is read only through ResponseParser: code "200" leads to the next screen,
            // and any other code shows the server's message as a toast.
            if (ResponseParser.getCode(s).equals("200")){
                // The new period id from the reply is passed as commodity_id, the same key the
                // tacked button uses.
                String nperId = ResponseParser.getNperId(s);
                Intent intent = new Intent(mContext,NextCommodityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodity_id",nperId);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }else {
                Toast.makeText(mContext,ResponseParser.getMessage(s),Toast.LENGTH_SHORT).show();
            }
        }
    };

    //网络请求错误
    public Response.ErrorListener nextPeriodErrorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Only timeout, server and no-connection errors show a message; any other VolleyError
            // type ends without feedback.
            if(volleyError instanceof TimeoutError){//连接超时
                Toast.makeText(mContext,R.string.base_msg_timeout,Toast.LENGTH_SHORT).show();
            }else if (volleyError instanceof ServerError){//服务器错误
                Toast.makeText(mContext,R.string.base_msg_errorrequest,Toast.LENGTH_SHORT).show();
            }else if (volleyError instanceof NoConnectionError){//网络连接错误
                Toast.makeText(mContext,R.string.base_msg_nolink,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 超时请求策略
     */
    public RetryPolicy getRetryPolicy(){
        //超时策略设置为10秒
        RetryPolicy policy = new DefaultRetryPolicy(10000, //超时时间
                1,//最大重试次数
                1.0f);//退避乘数
        // A new policy is built on each call, since a Volley retry policy keeps retry state for
        // its own request.
        return policy;
    }
}

/*
 * Binds ShareItem entries to share rows, and while load-more is on, puts a shared footer at the
 * last position. Each row holds two layouts picked by the entry's complete flag: "1" fills the
 * posted share with author, time, title, content, portrait and up to three pictures, and "0" fills
 * the pending state with the goods picture, name and issue number. Views are looked up once per
 * inflated row and kept in a SunSharingViewHolder tag, and pictures load through the Volley image
 * loader. The row's button opens ShareActivity with the entry's share_id in either state.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.ImageLoader.ImageListener;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ShareActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.LoadMoreView;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.List;

/**
 * 晒单列表适配器
 * 
 */
public class SunSharingAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; the owner must call notifyDataSetChanged after editing it so
     * the list re-reads getCount.
     */
    private List<ShareItem> items;
    private LoadMoreView footerView;
    /**
     * When true, the last position renders the footer in place of that entry.
     */
    private boolean loadMore = false;
    Context mContext;
    OnClickListener footerClickListener;
    public IntentHandler presenter;
    public SunSharingAdapter(List<ShareItem> items, Context mContext,
            IntentHandler presenter) {
        this.items = items;
        this.mContext = mContext;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        // Counts every entry, including the one whose slot the footer takes while loadMore is on.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the entry.
        return position;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Read by the footer's wrapper at tap time; null makes footer taps do nothing.
     */
    public void setFooterClickListener(OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }
    
    /**
     * Default display width in pixels, so the footer fills the screen across.
     */
    private int screenWidth(Activity mActivity) {
        return mActivity.getWindowManager().getDefaultDisplay().getWidth();
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //如果下拉到最底部，则为footView
        if (loadMore) {
            // For 10 entries, position 9 gets the footer while loadMore is on, so that entry is
            // not drawn as a share row.
            if (position == items.size() - 1) {
                if (footerView == null) {
                    footerView = new LoadMoreView(parent.getContext());
                    // mContext is cast to Activity here; a non-Activity context throws
                    // ClassCastException when the footer is first created.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth((Activity) mContext), AbsListView.LayoutParams.WRAP_CONTENT);
                    footerView.setLayoutParams(params);
                    // The footer's own listener forwards to footerClickListener, so the target can
                    // change after creation without rebuilding the footer.
                    footerView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (footerClickListener != null)
                                footerClickListener.onClick(v);
                        }
                    });
                }
                // Status 1 is reapplied every time the footer is shown.
                setFooterStatus(1);
                return footerView;
            }
        }
        SunSharingViewHolder holder;
        // A recycled footer has no holder tag, so it is replaced by a newly inflated row rather
        // than cast.
        if (convertView == null || (convertView != null && (convertView == footerView))) {
            holder = new SunSharingViewHolder(this);
            convertView =  LayoutInflater.from(mContext).inflate(
                    R.layout.sun_sharing_item, null);
            holder.userNameText = (TextView) convertView
                    .findViewById(R.id.tv_share_user_name);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_share_time);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_share_title);
            holder.comNameText = (TextView) convertView
                    .findViewById(R.id.tv_share_com_name);
            holder.noText = (TextView) convertView
                    .findViewById(R.id.tv_share_no);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.tv_share_content);
            holder.sunComNameText = (TextView) convertView
                    .findViewById(R.id.tv_share_sun_com_name);
            holder.nperIdText = (TextView) convertView
                    .findViewById(R.id.tv_share_nper_id);
            holder.onceButton = (Button) convertView
                    .findViewById(R.id.btn_share_once);
            holder.picOneImage = (ImageView) convertView
                    .findViewById(R.id.iv_share_one);
            holder.picTwoImage = (ImageView) convertView
                    .findViewById(R.id.iv_share_two);
            holder.picThreeImage = (ImageView) convertView
                    .findViewById(R.id.iv_share_three);
            holder.portraitImage = (ImageView) convertView
                    .findViewById(R.id.iv_share_portrait);
            holder.comPicImage = (ImageView) convertView
                    .findViewById(R.id.iv_share_com_pic);
            holder.pendingLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ll_share_two);
            holder.sharedLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_share_one);
            convertView.setTag(holder);
        }
        else
        {
            holder= (SunSharingViewHolder)convertView.getTag();
        }
        // Captured by the button listener below; each bind attaches a new listener for the entry
        // now shown.
        final ShareItem shareItem = items.get(position);
        //complete=1 1:晒单(已经被获取)  0:等待晒单
        if (shareItem.complete.equals("1") && !shareItem.complete.equals("")) {
            holder.pendingLayout.setVisibility(View.GONE);
            holder.sharedLayout.setVisibility(View.VISIBLE);
            holder.userNameText.setText(shareItem.username);
            DateUtil dateUtil = new DateUtil();
            // create_time must be a numeric string or Long.valueOf throws NumberFormatException.
            holder.timeText.setText(dateUtil.formatShortTime(Long.valueOf(shareItem.create_time)));
            holder.titleText.setText(shareItem.title);
            holder.comNameText.setText(shareItem.goods_name);
            holder.contentText.setText(shareItem.content);
            // Issue number with a fixed offset: nper_id "7" shows as 10000007; a non-numeric value
            // throws NumberFormatException.
            holder.noText.setText(mContext.getString(R.string.newest_no,
                    10000000 + Integer.valueOf(shareItem.nper_id).intValue()));

            String user_face = shareItem.user_face;
            // An empty URL skips the request and shows the placeholder picture.
            if (!user_face.equals("")) {
                // The listener shows the placeholder while loading and again if the request fails.
                ImageListener listener = ImageLoader.getImageListener(
                        holder.portraitImage, R.drawable.shiwan,
                        R.drawable.shiwan);
                VolleyManager.getInstance().getImageLoader()
                        .get(user_face, listener);
            } else {
                holder.portraitImage.setImageResource(R.drawable.shiwan);
            }

            // At most three pictures are shown and extra entries are ignored. Slots past
            // image.size() are emptied, so a recycled row shows none of its old pictures.
            List<ImagePath> image = ResponseParser.parseImageArray(shareItem.pic_list);
            // A slot whose path is empty shows the placeholder without a request; a non-empty path
            // shows the same placeholder while loading and on failure.
            if (image.size() >= 1) {
                String img_path = image.get(0).img_path;
                if (!img_path.equals("")) {
                    ImageListener onceImageListener = ImageLoader
                            .getImageListener(holder.picOneImage,
                                    R.drawable.watch, R.drawable.watch);
                    VolleyManager.getInstance().getImageLoader()
                                .get(img_path, onceImageListener);
                } else {
                    holder.picOneImage.setImageResource(R.drawable.watch);
                }
            } else {
                holder.picOneImage.setImageDrawable(null);
            }

            if (image.size() >= 2) {
                String img_path1 = image.get(1).img_path;
                if (!img_path1.equals("")) {
                    ImageListener twoImageListener = ImageLoader
                            .getImageListener(holder.picTwoImage,
                                    R.drawable.watch, R.drawable.watch);
                    VolleyManager.getInstance().getImageLoader()
                                .get(img_path1, twoImageListener);
                } else {
                    holder.picTwoImage.setImageResource(R.drawable.watch);
                }
            } else {
                holder.picTwoImage.setImageDrawable(null);
            }

            if (image.size() >= 3) {
                String img_path2 = image.get(2).img_path;
                if (!img_path2.equals("")) {
                    ImageListener threeImageListener = ImageLoader
                            .getImageListener(holder.picThreeImage,
                                    R.drawable.watch, R.drawable.watch);
                    VolleyManager.getInstance().getImageLoader()
                       .get(img_path2, threeImageListener);
                } else {
                    holder.picThreeImage
                            .setImageResource(R.drawable.watch);
                }
            } else {
                holder.picThreeImage.setImageDrawable(null);
            }
        } else if (shareItem.complete.equals("0") && !shareItem.complete.equals("")) {
            // Pending rows only hide the posted layout, whose views keep any text and pictures
            // from an earlier bind while hidden.
            holder.pendingLayout.setVisibility(View.VISIBLE);
            holder.sharedLayout.setVisibility(View.GONE);
            String img_src = shareItem.img_src;
            // img_src must be non-null; an empty value sets the placeholder as the view's
            // background instead of loading.
            if (!img_src.equals("")) {
                ImageListener picListener = ImageLoader.getImageListener(
                        holder.comPicImage, R.drawable.shiwan, R.drawable.shiwan);
                VolleyManager.getInstance().getImageLoader()
                    .get(img_src, picListener);
            } else {
                holder.comPicImage.setBackgroundResource(R.drawable.shiwan);
            }
            holder.sunComNameText.setText(shareItem.goods_name);
            // Same offset as the posted branch, written to the pending layout's own text view.
            holder.nperIdText.setText(mContext.getString(R.string.newest_no,
                    10000000 + Integer.valueOf(shareItem.nper_id).intValue()));
        }
        // Set for every entry whatever its complete flag, passing share_id as the "share_id"
        // extra.
        holder.onceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("share_id", shareItem.share_id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    
    public LoadMoreView getFooterView() {
        return footerView;
    }

    /**
     * No effect before the footer exists, that is, before the last row is first requested with
     * loadMore on.
     */
    public void setFooterStatus(int status) {
        if (footerView != null)
            footerView.setStatus(status);
    }
}

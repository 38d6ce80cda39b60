/*
 * Binds a list of GoodsInfo to rows built from activity_list_item, each showing a name, a
 * description and a picture fetched through the shared Volley ImageLoader. getView inflates a row
 * only when the list gives it no view to recycle. It keeps that row's views in an ItemHolder set
 * as the view's tag, so later binds reuse them. Each position also serves as its item id.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.GoodsInfo;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.List;

/**
 * Adapter for GoodsInfo rows. It keeps the caller's list by reference, so changes to that list
 * show after the adapter is notified.
 */
public class ActivityListAdapter extends BaseAdapter {

    /**
     * getCount and getView read this list on every call, so it must be non-null for as long as the
     * adapter is attached.
     */
    private List<GoodsInfo> items;
    private Context mContext;

    public IntentHandler starter;
    public ActivityListAdapter(List<GoodsInfo> items, Context context,IntentHandler starter) {
        this.items = items;
        this.mContext = context;
        this.starter = starter;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ItemHolder holder = null;
        // No recycled row is available, so a new one is inflated without a parent, and its
        // looked-up views are stored in the tag for the next time the row is recycled.
        if(view == null)
        {
            view = LayoutInflater.from(mContext ).inflate(R.layout.activity_list_item, null);
            holder = new ItemHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.tv_activity_name);
            holder.introText = (TextView) view.findViewById(R.id.tv_activity_introduce);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_find_activity);
            view.setTag(holder);
        }
        else
        {
            // A recycled view must come from this adapter, because its tag is cast back to
            // ItemHolder.
            holder = (ItemHolder)view.getTag();
        }
        GoodsInfo activity = items.get(position);
        holder.nameText.setText(activity.name);
        // The second line shows the desc field.
        holder.introText.setText(activity.desc);

        // src holds the image URL. An empty value shows the placeholder without loading, and a
        // null value throws here.
        String imgUrl = activity.src;
        if(!imgUrl.equals("")){
            // Volley's listener shows find_camera while the request runs and again if it fails,
            // then sets the loaded bitmap on this row's ImageView.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView, R.drawable.find_camera, R.drawable.find_camera);
            VolleyManager.getInstance().getImageLoader().get(imgUrl, listener);
        }
        else{
            // The placeholder is set explicitly so a recycled row does not keep the picture of the
            // item it showed before.
            holder.imageView.setImageResource(R.drawable.find_camera);
        }

        return view;
    }
}

/*
 * Shows ImagePath entries as grid cells of share_gv_detail_item, each loading its img_path through
 * the shared VolleyManager image loader. Empty paths skip the request and set the watch drawable
 * as background instead. Every path is written to the log with AppLog.logError before the choice
 * is made. Cells are recycled through a ShareDetailHolder kept in the view tag, and the list
 * reference from the constructor is read directly.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

import java.util.List;

public class ShareDetailAdapter extends BaseAdapter {

    private List<ImagePath> details;

    private Context mContext;

    public IntentHandler callback;

    public ShareDetailAdapter(List<ImagePath> details, Context mContext,
                              IntentHandler callback) {
        super();
        this.details = details;
        this.mContext = mContext;
        this.callback = callback;
    }


    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.share_gv_detail_item, null);
            holder = new ShareDetailHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gv_share);

            convertView.setTag(holder);
        }else {
            holder = (ShareDetailHolder) convertView.getTag();
        }

        ImagePath info = details.get(position);
        String imageUrl = info.img_path;
        AppLog.logError("   "+imageUrl);
        // img_path must not be null, or equals throws; an empty string selects the fallback
        // branch.
        if(!imageUrl.equals("")){
            // Volley's listener shows watch while loading and again if the request fails, then
            // sets the loaded bitmap on this holder's image view.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.image, R.drawable.watch, R.drawable.watch);
            VolleyManager.getInstance().getImageLoader().get(imageUrl, listener);
        }else{
            // The fallback sets the background resource, not the image content.
            holder.image.setBackgroundResource(R.drawable.watch);
        }

        return convertView;
    }

}

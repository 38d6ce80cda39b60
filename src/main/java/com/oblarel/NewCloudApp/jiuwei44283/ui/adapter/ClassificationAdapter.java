/*
 * Binds a list of ImageInfo entries to cells that each show a name and an icon. getView reuses
 * recycled views through a ClassificationHolder kept in the view's tag and sets the name. For the
 * icon it either shows the find_camera drawable directly or asks the shared image loader from
 * VolleyManager to fetch the image at img_path.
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
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.List;

public class ClassificationAdapter extends BaseAdapter {
    public IntentHandler appState;
    private Context mContext;
    private List<ImageInfo> items;

    public ClassificationAdapter(List<ImageInfo> items, Context context, IntentHandler handler) {
        this.items = items;
        this.mContext = context;
        this.appState = handler;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ClassificationHolder classificationHolder;
        // A recycled view already carries its holder, so the view lookups happen only once per
        // inflated cell.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.class_fication_item, null);
            classificationHolder = new ClassificationHolder(this);
            classificationHolder.nameView = (TextView) view.findViewById(R.id.tv_class);
            classificationHolder.iconView = (ImageView) view.findViewById(R.id.iv_class);
            view.setTag(classificationHolder);
        } else {
            classificationHolder = (ClassificationHolder) view.getTag();
        }
        ImageInfo imageInfo = this.items.get(position);
        classificationHolder.nameView.setText(imageInfo.name);
        String str = imageInfo.img_path;
        // An empty path skips the network request and sets find_camera as the background. A
        // non-empty path is requested with find_camera as both placeholder and error image. A null
        // img_path throws NullPointerException here.
        if (str.equals("")) {
            classificationHolder.iconView.setBackgroundResource(R.drawable.find_camera);
        } else {
            VolleyManager.getInstance().getImageLoader().get(str, ImageLoader.getImageListener(classificationHolder.iconView, R.drawable.find_camera, R.drawable.find_camera));
        }
        return view;
    }
}

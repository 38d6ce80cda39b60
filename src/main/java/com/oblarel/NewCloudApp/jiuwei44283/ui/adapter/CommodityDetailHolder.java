/*
 * Caches the avatar, text and clickable layout views of one participant row, so
 * CommodityDetailAdapter looks them up once per inflated row and rebinds them on reuse.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.util.MaskedImage;

public class CommodityDetailHolder {
    final CommodityDetailAdapter adapter;
    public TextView countView;
    public TextView ipView;
    public RelativeLayout personalLayout;
    public MaskedImage pictureView;
    public TextView timeView;
    public TextView userNameView;

    public CommodityDetailHolder(CommodityDetailAdapter adapter) {
        this.adapter = adapter;
    }
}

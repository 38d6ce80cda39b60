/*
 * Caches the subviews of one cart row, stored as the row view's tag by CartAdapter.getView so that
 * recycled rows skip findViewById.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.view.CartModifyView;

public class CartViewHolder
{
    /**
     * The adapter that created this holder.
     */
    final CartAdapter adapter;
    public CheckBox checkBox;
    public CartModifyView modifyView;
    public ImageView commodityImage;
    public RelativeLayout itemLayout;
    public TextView nameView;
    public TextView participationView;
    public TextView surplusView;
    public ImageView tenImage;

    public CartViewHolder(CartAdapter adapt)
    {
        adapter = adapt;
    }
}

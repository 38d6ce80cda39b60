/*
 * Caches the subviews of one search result row, kept as the row view's tag by
 * SearchResultAdapter.getView so that recycled rows skip findViewById.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SearchResultViewHolder
{
    /**
     * The adapter that created this holder.
     */
    final SearchResultAdapter adapter;
    public ImageView areaImage;
    public ImageView commodityImage;
    public TextView nameView;
    public Button detailButton;
    public TextView participationView;
    public TextView surplusView;
    public ProgressBar progressBar;
    public RelativeLayout abroadLayout;

    public SearchResultViewHolder(SearchResultAdapter adapt)
    {
        adapter = adapt;
    }
}

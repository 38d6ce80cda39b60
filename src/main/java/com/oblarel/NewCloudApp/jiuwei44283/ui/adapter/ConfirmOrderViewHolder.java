/*
 * Holds the name and number text views of one confirm-order row, kept in the row view's tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class ConfirmOrderViewHolder
{
    final ConfirmOrderAdapter adapter;
    public TextView nameView;
    public TextView numberView;

    public ConfirmOrderViewHolder(ConfirmOrderAdapter Adapter)
    {
        adapter = Adapter;
    }
}

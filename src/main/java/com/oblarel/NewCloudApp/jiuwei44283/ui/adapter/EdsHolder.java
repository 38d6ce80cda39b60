/*
 * Keeps the one TextView of an EdsAdapter row and the adapter that created it.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class EdsHolder {
    final EdsAdapter owner;
    public TextView moneyText;

    public EdsHolder(EdsAdapter adapter){
        owner=adapter;
    }
}

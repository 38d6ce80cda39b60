/*
 * Holds the one TextView of an ErsAdapter row and the adapter that built it.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class ErsHolder {
    final ErsAdapter owner;
    public TextView moneyText;

    public ErsHolder(ErsAdapter adapter){
        owner=adapter;
    }
}

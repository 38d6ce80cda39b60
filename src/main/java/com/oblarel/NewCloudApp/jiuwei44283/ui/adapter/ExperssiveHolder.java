/*
 * Caches an ExperssiveAdapter row's message TextView and background LinearLayout, along with the
 * owning adapter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ExperssiveHolder {
    final ExperssiveAdapter owner;
    public TextView messageText;
    LinearLayout bgLayout;

    public ExperssiveHolder(ExperssiveAdapter adapter){
        owner=adapter;
    }
}

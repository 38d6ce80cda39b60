/*
 * Caches the icon and name views of one cell so that ClassificationAdapter can reuse them through
 * the view's tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ClassificationHolder {
    final ClassificationAdapter adapter;
    public ImageView iconView;
    public TextView nameView;

    public ClassificationHolder(ClassificationAdapter adapter) {
        this.adapter = adapter;
    }
}

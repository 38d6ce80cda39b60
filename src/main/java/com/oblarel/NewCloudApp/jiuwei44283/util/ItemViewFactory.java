/*
 * Creates a blank item view and binds the element at a given index to it.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.view.View;

public interface ItemViewFactory<T> {

    View createView(Context context);

    void bindView(Context context, int index, T data);
}

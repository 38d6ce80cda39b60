/*
 * One page of a guide pager, chosen by position. newInstance puts the layout id and position into
 * the fragment arguments but stores the image list in a static field, so every page reads the list
 * from the latest call. onCreateView inflates that layout and, for positions 0 to 2, loads the
 * remote image through Volley's ImageLoader or shows the bundled drawable.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
  *产品导览界面
  */
public class ProductTourFragment extends Fragment{

   /**
    * Not part of the arguments, so it is not saved with the fragment state.
    */
   static List<ImagePath> guideItems =  new ArrayList<>();
   public static ProductTourFragment newInstance(int layoutId, int pos, List<ImagePath> guideItems){
        ProductTourFragment f = new ProductTourFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", layoutId);
        args.putInt("pos", pos);
        f.setArguments(args);
       ProductTourFragment.guideItems = guideItems;
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
			    getArguments().getInt("layoutid", -1) , container, false);
		int position = getArguments().getInt("pos");
		// Positions 0 to 2 read guideItems at the same index; a list without that entry, as after
		// the process was restarted, shows the bundled drawable. Other positions show the layout
		// without setting an image.
		if(position == 0){
            ImageView imageView = (ImageView)root.findViewById(R.id.welcome_01);
            // The size check avoids an out-of-bounds read when the list is shorter than the number
            // of pages.
            String imagepath = guideItems.size() > 0 ? guideItems.get(0).img_path : "";
            if(!imagepath.equals("")) {
                // The bundled drawable serves as both the loading placeholder and the error image,
                // so a failed download leaves the local picture in place.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,
                        R.drawable.lj_guide1, R.drawable.lj_guide1);
                // The loader comes from VolleyManager.getInstance(), and the listener sets the
                // bitmap on imageView once the request finishes.
                VolleyManager.getInstance().getImageLoader().get(imagepath, imageListener);
            }else{
                imageView.setImageResource(R.drawable.lj_guide1);
            }
		}else if(position == 1){
            ImageView imageView = (ImageView)root.findViewById(R.id.welcome_02);
            String imagepath = guideItems.size() > 1 ? guideItems.get(1).img_path : "";
            if(!imagepath.equals("")) {
                // Same scheme as page 0, with the second guide drawable as placeholder and error
                // image.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,
                        R.drawable.lj_guide2, R.drawable.lj_guide2);
                VolleyManager.getInstance().getImageLoader().get(imagepath, imageListener);
            }else{
                imageView.setImageResource(R.drawable.lj_guide2);
            }
		}else if(position == 2){
            ImageView imageView = (ImageView)root.findViewById(R.id.welcome_03);
            String imagepath = guideItems.size() > 2 ? guideItems.get(2).img_path : "";
            if(!imagepath.equals("")) {
                // Same scheme again, using the third guide drawable.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,
                        R.drawable.lj_guide3, R.drawable.lj_guide3);
                VolleyManager.getInstance().getImageLoader().get(imagepath, imageListener);
            }else{
                imageView.setImageResource(R.drawable.lj_guide3);
            }
		}
		return root;
	}
}

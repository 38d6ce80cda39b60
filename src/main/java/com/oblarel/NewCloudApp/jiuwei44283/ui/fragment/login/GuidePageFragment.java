/*
 * Shows an onboarding pager whose images come from the server, with three indicator dots and a
 * done button. onCreateView inflates the layout, builds the dots, then queues the image request.
 * The pager and its adapter are only created in the success callback, so `pager` stays null until
 * a "200" response arrives; that is why onDestroy checks it. Page changes move the highlighted dot
 * and toggle the done button. Tapping done, or reaching page index 3, runs enterMainActivity,
 * which finishes the host activity, writes two flags to PreferencesStore and starts MainActivity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页
 */
public class GuidePageFragment extends BaseTitleFragment {

    View view;
    ViewPager pager;
    boolean isDefaultBackground = true;
    PagerAdapter pagerAdapter;
    TextView doneButton;
    private LinearLayout indicatorLayout;
    /**
     * Starts empty so it is never null, and is replaced as a whole by the parsed list on a
     * successful response.
     */
    List<ImagePath> guideImages = new ArrayList<ImagePath>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_tutorial, container, false);
        // Must run after `view` is set above, because init looks up the done button and the
        // indicator container inside it.
        init();

        // The request is asynchronous, so the view is returned before the pager has any adapter.
        loadGuideImages();

        return view;
    }

    public void init() {
        doneButton = (TextView) view.findViewById(R.id.done);
        setupIndicators();
        doneButton.setOnClickListener(clickListener);
    }

    public void loadGuideImages() {
        Map<String, String> map = new HashMap<String, String>();
        // This is the only form parameter sent with the POST.
        map.put("origin", "android");
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/system/app_first_guide_img", responseListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.done:
                    enterMainActivity();
                    break;

                default:
                    break;
            }

        }
    };

    public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            // Any code other than "200" only logs the server message, and the pager is left
            // without an adapter.
            if (ResponseParser.getCode(response).equals("200")) {

                // 获取引导页图片
                guideImages = ResponseParser.parseImageList(ResponseParser.getInfo(response));
                // The pager is looked up here rather than in init, which keeps `pager` null until
                // the first successful response.
                pager = (ViewPager) view.findViewById(R.id.pager);
                pagerAdapter = new GuidePagerAdapter(GuidePageFragment.this, getActivity().getSupportFragmentManager(),
                        guideImages);
                pager.setAdapter(pagerAdapter);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int pageState) {

                    }

                    @Override
                    public void onPageSelected(int pageNum) {
                        updateIndicator(pageNum);
                        // Indexes 0 to 2 all show the done button, while index 3 leaves the guide
                        // at once; for example, swiping onto index 3 calls enterMainActivity and
                        // closes the host activity.
                        if (pageNum == 2) {
                            doneButton.setVisibility(View.VISIBLE);
                        } else if (pageNum < 2) {
                            doneButton.setVisibility(View.VISIBLE);
                        } else if (pageNum == 3) {
                            enterMainActivity();
                        }
                    }

                    @Override
                    public void onPageScrolled(int pageNum, float positionOffset, int positionOffsetPixels) {

                        // While dragging from index 2 toward the next page (offset above 0) the
                        // background turns transparent, and it is restored otherwise;
                        // isDefaultBackground makes each colour change happen once, not on every
                        // scroll frame.
                        if (pageNum == 2 && positionOffset > 0) {
                            if (isDefaultBackground) {
                                pager.setBackgroundColor(Color.TRANSPARENT);
                                isDefaultBackground = false;
                            }

                        } else if (!isDefaultBackground) {
                            pager.setBackgroundColor(getResources().getColor
                                    (R.color.primary_material_light));
                            isDefaultBackground = true;
                        }
                    }
                });
            } else {
                AppLog.logError(ResponseParser.getMessage(response));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager is still null here if no successful response ever arrived.
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
    }

    private void setupIndicators() {
        indicatorLayout = (LinearLayout) view.findViewById(R.id.circles);

        // Converts 5dp to pixels, rounding to nearest: at density 2.0 this gives 10.5, which
        // truncates to 10 px of left and right padding.
        int padding = (int) (5 * getResources().getDisplayMetrics().density
                + 0.5f);

        // Exactly three dots are added, and updateIndicator reads children 0 to 2 on the
        // assumption that they exist.
        for (int i = 0, len = 3; i < len; i++) {
            ImageView imgView = new ImageView(getActivity());
            imgView.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imgView.setAdjustViewBounds(true);
            imgView.setPadding(padding, 0, padding, 0);
            indicatorLayout.addView(imgView);
        }
        // The first page starts highlighted.
        updateIndicator(0);
    }

    final void updateIndicator(int pageNum) {
        // Accepts indexes 0 to 3. For index 3 no child matches `i`, so every dot gets the
        // transparent filter.
        if (pageNum < 4) {
            for (int i = 0; i < 3; i++) {
                ImageView imgView = (ImageView) indicatorLayout.getChildAt(i);
                if (i == pageNum) {
                    // The selected dot gets a gray tint and the others a transparent filter.
                    imgView.setColorFilter(getResources().getColor(R.color.gray_font));
                } else {
                    imgView.setColorFilter(getResources().getColor(android.R.color.transparent));
                }
            }

        }
    }

    final void enterMainActivity() {
        // finish() only schedules closing, so getActivity() is still usable for the preference
        // writes and startActivity that follow.
        getActivity().finish();
        PreferencesStore.getInstance(getActivity()).setLoginFirst("0");
        PreferencesStore.getInstance(getActivity()).setJump("1");
        startActivity(new Intent(getActivity(), MainActivity.class));
    }
}

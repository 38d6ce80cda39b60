/*
 * Splash screen: it asks the server for a guide image, shows it, then after three seconds opens
 * either the guide pages or the main screen. onCreateView sends the request, and both the success
 * and error paths end in startCountdown. startCountdown shows a three-second "跳过" label that also
 * works as a skip button, and posts skipRunnable to call jumpToNext after 3000 ms. skipRunnable is
 * shared: the skip tap, an image tap when a link URL exists, and onDestroy all remove it.
 * jumpToNext opens GuidePageActivity when getLoginFirst is "1", and otherwise sets jump to "1" and
 * opens MainActivity, finishing the host either way.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.GuidePageActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class SplashFragment extends BaseTitleFragment {
    private View view;
    ImageView splashImage;
    TextView countdownView;
    private int jumpState = 0;
    Handler handler = new Handler();
    Runnable skipRunnable;
    String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash, container, false);
        countdownView = (TextView) view.findViewById(R.id.tv_countdown);
        splashImage = (ImageView) view.findViewById(R.id.iv_splash_img);
        // The countdown label stays hidden until startCountdown runs, after the request has either
        // answered or failed.
        countdownView.setVisibility(View.GONE);
        requestSplashImage();
        return view;
    }

    public void requestSplashImage() {
        Map<String, String> guideParams = new HashMap<String, String>();
        guideParams.put("origin", "android");
        StringParamsRequest guideImageRequest = new StringParamsRequest(
                Request.Method.POST,
                "http://app.example/index.php/api/system/app_index_guide_img",
                guideImageListener, splashErrorListener,
                guideParams);
        guideImageRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(guideImageRequest, this);
    }

    // A failed request still counts down to the next page, as an answer other than 200 does.
    public Response.ErrorListener splashErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The inherited errorListener handles the error first, and then the countdown starts.
            errorListener.onErrorResponse(error);
            startCountdown();
        }
    };

    public Response.Listener<String> guideImageListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            onImageResponse(response);
        }
    };

    public void onImageResponse(String json) {
        // On "200" the image path and link URL are read. The link goes into a field that the click
        // listener reads when the image is tapped.
        if (ResponseParser.getCode(json).equals("200")) {
            String imageUrl = ResponseParser.getImgPath(json);
            url = ResponseParser.getUrl(json);
            splashImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap counts only when the server sent a non-empty link. It stores "1" as
                    // the splash-activity preference and cancels the pending timed jump.
                    if (!url.equals("")) {
                        PreferencesStore.getInstance(getActivity()).setSplashActivity("1");
                        handler.removeCallbacks(skipRunnable);
                    }
                }
            });
            if (!imageUrl.equals("")) {
                // The bundled lj_start_up image is used both while loading and when the download
                // fails.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(splashImage,
                        R.drawable.lj_start_up,
                        R.drawable.lj_start_up);
                VolleyManager.getInstance().getImageLoader().get(imageUrl, imageListener);
            } else {
                splashImage.setImageResource(R.drawable.lj_start_up);
            }
            // Both branches start the countdown, so the screen always moves on whatever the server
            // answers.
            startCountdown();
        } else {
            startCountdown();
        }
    }

    public void startCountdown() {
        countdownView.setVisibility(View.VISIBLE);
        // The timer only updates the label. Navigation is driven by the 3000 ms post in
        // scheduleJump. Ticks divide with truncation, so 2999 ms left shows 2, and onFinish sets
        // the final 0.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsRemaining = millisUntilFinished / 1000;
                countdownView.setText("跳过：" + secondsRemaining);
            }

            @Override
            public void onFinish() {
                countdownView.setText("跳过：0");
            }
        }.start();

        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending post is removed before jumping, so the timed jump does not open a
                // second screen.
                handler.removeCallbacks(skipRunnable);
                jumpToNext();
            }
        });
        scheduleJump();
    }

    private void scheduleJump() {
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                jumpToNext();
            }
        };
        // The delay equals the countdown length, so the jump happens as the label reaches 0.
        handler.postDelayed(skipRunnable, 3000);
    }

    final void jumpToNext() {
        // Both branches finish the host activity, so pressing back does not return to the splash
        // screen.
        if (PreferencesStore.getInstance(getActivity()).getLoginFirst().equals("1")) {
            Intent intent = new Intent(getActivity(), GuidePageActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            PreferencesStore.getInstance(getActivity()).setJump("1");
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending post stops jumpToNext from running after the fragment is destroyed,
        // when getActivity would no longer give an activity.
        handler.removeCallbacks(skipRunnable);
        jumpState = 0;
    }
}

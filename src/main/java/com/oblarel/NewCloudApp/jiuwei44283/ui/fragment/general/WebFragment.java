/*
 * Shows a titled web page inside the app, using a WebInfo passed in the fragment arguments.
 * onCreate reads the WebInfo, and onCreateView inflates the layout once and runs init. init binds
 * the title, sets up the WebView and loads the page. The return button either opens MainActivity,
 * when the stored splash flag is "1", or acts as a normal back press. The dot button reloads the
 * page.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MainActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

public class WebFragment extends BaseTitleFragment {
    WebView webView;
    private View rootView;
    private WebInfo webInfo;
    private ImageView ivReturn;
    private ImageView ivDot;
    private TextView tvName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments carry the WebInfo under the key "webinfo"; init reads its url and title.
        if (bundle != null) {
            webInfo = (WebInfo) bundle.getSerializable("webinfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept while the fragment instance lives, so init and the first page
        // load run only once. Later calls reuse the same WebView with whatever page it currently
        // shows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web_fragment, container, false);
            init();
            AppLog.logError("链接：" + webInfo.weburl + "  " + webInfo.webtitle);
        }

        // A reused view may still belong to its old container, and a view that has a parent cannot
        // be added to another, so it is detached first.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        ivReturn = (ImageView) rootView.findViewById(R.id.iv_web_return);
        ivDot = (ImageView) rootView.findViewById(R.id.iv_web_dot);
        tvName = (TextView) rootView.findViewById(R.id.tv_web_name);
        tvName.setText(webInfo.webtitle);
        webView = (WebView) rootView.findViewById(R.id.wv_web_show);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // 启用JAVASCRIPT
        webView.getSettings().setJavaScriptEnabled(true);


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download links are handed to an app through ACTION_VIEW;
                // null urls and other schemes are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });


        try {
            // The query a=add is appended to the stored url, so "page" becomes "page?a=add".
            webView.loadUrl(webInfo.weburl + "?a=add");
        } catch (Exception e) {
            AppLog.logError(e.toString());
        }

        ivReturn.setOnClickListener(clickListener);
        ivDot.setOnClickListener(clickListener);

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_web_return:
                    // With the splash flag at "1", the code sets jump to "1" and splash to "0",
                    // then opens MainActivity and finishes this activity. With any other value,
                    // the button acts like the back key.
                    if (PreferencesStore.getInstance(getActivity()).getSplashActivity().equals("1")) {
                        PreferencesStore.getInstance(getActivity()).setJump("1");
                        PreferencesStore.getInstance(getActivity()).setSplashActivity("0");
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.iv_web_dot:
                    webView.reload();
                    break;
            }
        }
    };

}

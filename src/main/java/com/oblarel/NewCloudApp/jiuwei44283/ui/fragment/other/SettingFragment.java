/*
 * Builds the settings screen: it shows the installed version name, counts the cache size on a
 * background thread, and routes taps on its rows to going back, logging out, opening the help or
 * about page, clearing the cache, or checking for an update. The cache work runs in a CacheManager
 * runnable. That runnable reports back through the handler field, which writes the message text
 * into cacheText. Update checks and logout are POST requests queued through VolleyManager. Their
 * listeners dismiss the progress shown when the request was made, then act on the code that
 * ResponseParser reads from the reply.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.EmptyHolder;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.model.UrlInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppUpdater;
import com.oblarel.NewCloudApp.jiuwei44283.util.CacheManager;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends BaseTitleFragment {

    /**
     * Inflated once and kept, so later onCreateView calls reuse the same tree and its listeners
     * instead of inflating again.
     */
    private View view;
    private ImageView returnButton;
    private RelativeLayout logoutLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout commonProblemLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout updateLayout;
    private TextView versionText;
    TextView cacheText;

    /**
     * Created once in calculateCache and started again by clearCache; it stays null until the
     * first view is built.
     */
    private CacheManager cacheTask;

    /**
     * Filled from a successful update reply; newVersion holds its desc, which becomes the update
     * dialog's text.
     */
    UrlInfo updateInfo;
    String newVersion;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds views and starts the cache count, so the view and
        // its state survive detach and reattach.
        if (view == null) {
            view = inflater.inflate(R.layout.setting_fragment, container,false);
            init();
            calculateCache();
        }
        // A view can have only one parent, so a kept view still attached to its old container is
        // detached first; handing back an attached view would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Must run after view is inflated, since every lookup goes through it. All six tappable views
     * share onClickListener, which tells them apart by id.
     */
    public void init() {
        returnButton = (ImageView) view.findViewById(R.id.iv_setting_return);
        versionText = (TextView) view.findViewById(R.id.tv_setting_code);
        cacheText = (TextView) view.findViewById(R.id.tv_setting_ceche);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.rl_loginout);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_about);
        commonProblemLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_ommonproblem);
        clearCacheLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_ceche);
        updateLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_update);
        versionText.setText(getVersionName());

        returnButton.setOnClickListener(onClickListener);
        logoutLayout.setOnClickListener(onClickListener);
        commonProblemLayout.setOnClickListener(onClickListener);
        aboutLayout.setOnClickListener(onClickListener);
        clearCacheLayout.setOnClickListener(onClickListener);
        updateLayout.setOnClickListener(onClickListener);
    }

    private void calculateCache(){
        // handler is a field initializer, so it already exists here even though it is declared
        // further down; the task posts its result text back through it.
        cacheTask = new CacheManager(handler);
        new Thread(cacheTask).start();
    }

    final void clearCache() {
        // Reruns the same runnable on a new thread only when its state is 1. In any other state,
        // or before calculateCache has run, a tap does nothing.
        if (cacheTask != null && cacheTask.getState()==1) {
            new Thread(cacheTask).start();
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, which lets the background CacheManager change cacheText. msg.obj must be a
     * String or the cast fails.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            cacheText.setText(str);
        }
    };

    /**
     * Reads versionName of the running package for the version label.
     */
    private String getVersionName() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_setting_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.rl_loginout:
                    // sessionId is not declared in this class, so it is inherited from the base
                    // fragment.
                    logout(sessionId);
                    break;
                case R.id.rl_setting_ommonproblem:
                    // The help and about addresses are read from PreferencesStore at tap time, so
                    // whatever value is stored at that moment is opened.
                    openWebPage(getResources().getString(R.string.lndiana_commonproblem), PreferencesStore.getInstance(getActivity()).getCommonProblem());
                    break;
                case R.id.rl_setting_about:
                    openWebPage(getResources().getString(R.string.setting_about_us), PreferencesStore.getInstance(getActivity()).getAbout());
                    break;
                case R.id.rl_setting_ceche:
                    clearCache();
                    break;
                case R.id.rl_setting_update:
                    checkUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs the title and address into a Serializable WebInfo under the key webinfo; WebActivity
     * has to read the extra with that same key.
     */
    public void openWebPage(String webtitle, String weburl) {
        WebInfo webinfo = new WebInfo();
        webinfo.webtitle = webtitle;
        webinfo.weburl = weburl;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo", webinfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Returns -1 when the package lookup fails, and that -1 is then what checkUpdate sends.
     */
    public int getVersionCode(){
        int versionCode = -1;
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logError(e.getMessage());
        }
        return versionCode;
    }

    /**
     * Both branches of updateListener dismiss the progress shown here; failed requests go to
     * errorListener instead. The code is sent as text, so version code 12 becomes the parameter
     * version=12.
     */
    public void checkUpdate() {
        showProgress(getResources().getString(R.string.general_load), true);
        int versionCode = getVersionCode();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("version", "" + versionCode);

        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/System/androidUpdate",
                updateListener, errorListener, params);

        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> updateListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleUpdateResponse(response);
        }

        public void handleUpdateResponse(String response){
            AppLog.logError("更新：" + response);
            String code = ResponseParser.getCode(response);

            // Any code other than 200 is shown as no update being available, using the
            // setting_update_no string, not the server's message.
            if(code.equals("200")){
                dismissProgress();
                updateInfo = ResponseParser.parseVersionInfo(response);
                newVersion = updateInfo.desc;
                // The dialog gets the parsed description text and the download address from the
                // same UrlInfo.
                new AppUpdater(getActivity()).showUpdateDialog(newVersion, updateInfo.url);
            }else{
                dismissProgress();
                String settingquestion = getResources().getString(R.string.setting_update_no);
                showMessageDialog(settingquestion);
            }

        }
    };

    /**
     * Sends the session id as session_id. logoutListener handles the reply and errorListener
     * handles request failures.
     */
    public void logout(String sessionId){
        showProgress(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);

        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/user/logout",
                logoutListener, errorListener, params);

        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> logoutListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleLogoutResponse(response);
        }

        public void handleLogoutResponse(String response){
            AppLog.logError("登录返回数据=" + response);
            String code = ResponseParser.getCode(response);
            if(code.equals("200")){
                dismissProgress();
                // Local login data is wiped only after a 200 reply. On any other code the stored
                // session stays and the server's message is shown.
                PreferencesStore.getInstance(getActivity()).setUserSid("");
                PreferencesStore.getInstance(getActivity()).setRegistPhone("");
                PreferencesStore.getInstance(getActivity()).setPassword("");
                PreferencesStore.getInstance(getActivity()).setThirdLogin("0");
                PreferencesStore.getInstance(getActivity()).setLoginTypeString("null");
                // The flag and stored values are reset before the EventBus post, so EmptyHolder
                // subscribers that read them see the logged-out state; the screen then closes
                // through onBackPressed.
                APP.initialized = false;
                EventBus.getDefault().post(new EmptyHolder());
                getActivity().onBackPressed();
            }else{
                dismissProgress();
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * Shows a cancelable dialog whose single button only dismisses it; used for the no-update
     * reply.
     */
    public void showMessageDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.dialog_determine , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}

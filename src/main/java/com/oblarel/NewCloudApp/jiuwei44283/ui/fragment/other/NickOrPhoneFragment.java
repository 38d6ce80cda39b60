/*
 * Edits either the user's nickname or registered phone, chosen by the "title" argument. One layout
 * is inflated, one of its two forms is shown and pre-filled from PreferencesStore. Clicks go to
 * NickOrPhoneClickListener, which validates input and calls requestCode, modifyPhone or
 * modifyNickName; each posts a form request whose reply reaches one of the listener fields
 * declared here. The package-visible views and the name and phone strings are state shared with
 * those listener classes.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response.Listener;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ButtonTimer;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickOrPhoneFragment extends BaseTitleFragment {

    /**
     * Kept across view recreation, so the same inflated tree and any typed text are reused.
     */
    private View rootView;
    private ImageView backButton;
    private TextView saveButton;
    private TextView titleView;
    EditText nameInput;
    EditText phoneInput;
    EditText codeInput;
    RelativeLayout nickLayout;
    private LinearLayout phoneLayout;
    /**
     * Countdown button for the verification code; NickOrPhoneCodeListener starts it and onStart
     * resumes it.
     */
    ButtonTimer codeButton;

    private String titleArg;
    /**
     * Hold the last submitted value, set by the click listener just before a request, so the
     * success listeners save exactly what was sent.
     */
    String name;
    String phone;

    /**
     * Each listener is created with the fragment itself and keeps that reference to read its views
     * and fields.
     */
    public View.OnClickListener clickListener=new NickOrPhoneClickListener(this);

    public Listener<String> codeListener=new NickOrPhoneCodeListener(this);
    public Listener<String> modifyPhoneListener=new NickOrPhonePhoneListener(this);
    public Listener<String> modifyNickListener=new NickOrPhoneNameListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            titleArg = args.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, lookup and pre-fill happen once; later calls reuse rootView, so the form is
        // not filled again from preferences.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.nick_phone_fragment, container, false);
            init();
            // titleArg is read from the "title" argument in onCreate; "1" selects the nickname
            // form, any other value the phone form.
            if(titleArg.equals("1")) {
                titleView.setText(R.string.personal_modify_nick);
                nickLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                nameInput.setText(PreferencesStore.getInstance(getActivity()).getUserName());
            }
            else {
                titleView.setText(R.string.personal_modify_phone);
                nickLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneInput.setText(PreferencesStore.getInstance(getActivity()).getRegistPhone());
            }
        }
        // A reused rootView may still be attached to its previous parent, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Looks up every view by id and points the save, back and code buttons at the shared
     * clickListener; it must run after inflation and before any view field is used.
     */
    public void init() {
        saveButton = (TextView) rootView.findViewById(R.id.tv_general_save);
        titleView = (TextView) rootView.findViewById(R.id.tv_general_title);
        nameInput = (EditText) rootView.findViewById(R.id.et_personal_name);
        phoneInput = (EditText) rootView.findViewById(R.id.et_personal_phone);
        codeInput = (EditText) rootView.findViewById(R.id.et_personal_code);
        nickLayout = (RelativeLayout) rootView.findViewById(R.id.rl_personal_nick_modify);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_phone_modify);
        backButton = (ImageView) rootView.findViewById(R.id.iv_personal_return);
        codeButton = (ButtonTimer) rootView.findViewById(R.id.bt_personal_code);

        saveButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
    }

    /**
     * Posts the phone with type "modify_phone"; the reply goes to codeListener, failures to the
     * inherited errorListener, and the request is queued tagged with this fragment.
     */
    public void requestCode(String phone){
        Map<String,String> params=new HashMap<String, String>();
        params.put("phone",phone);
        params.put("type", "modify_phone");
        StringParamsRequest request=new StringParamsRequest(Method.POST, "http://api.example/index.php/api/user/getCode",codeListener,errorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request,this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // resume the countdown of a code request that is still running
        if (APP.codeTimerPage == 4){
            // Restarts the countdown from APP.codeSecondsLeft with the button disabled, but only
            // while the marker set by NickOrPhoneCodeListener still names this page.
            codeButton.setTimes(APP.codeSecondsLeft);
            codeButton.start();
            codeButton.setEnabled(false);
        }
    }

    /**
     * Sends the inherited sessionId and userId with the new phone and code; a reply goes to
     * modifyPhoneListener.
     */
    public void modifyPhone(String phone,String code){
        Map<String,String> params=new HashMap<String, String>();
        params.put("session_id",sessionId);
        params.put("phone",phone);
        params.put("code", code);
        params.put("uid",userId);
        StringParamsRequest request=new StringParamsRequest(Method.POST, "https://api.example/index.php/api/user/modifyPhone",modifyPhoneListener,errorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request,this);
    }

    /**
     * Sends the inherited sessionId and userId with the new nickname; a reply goes to
     * modifyNickListener.
     */
    public void modifyNickName(String name){
        Map<String,String> params=new HashMap<String, String>();
        params.put("session_id",sessionId);
        params.put("nick_name",name);
        params.put("uid",userId);
        StringParamsRequest request=new StringParamsRequest(Method.POST, "https://api.example/index.php/api/user/modifyNickName",modifyNickListener,errorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request,this);
    }

    /**
     * Shows a cancelable message dialog whose single positive button only dismisses it.
     */
    public void showDialog(String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        builder.setMessage(text);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new NickOrPhoneDialogListener(this));
        builder.show();
    }

    /**
     * matches() needs the whole string to fit: exactly 11 digits, the first 1 and the second one
     * of 3, 4, 5, 7 or 8. "13812345678" passes, "12812345678" fails on its second digit, and a
     * 10-digit number fails on length.
     */
    public boolean isValidPhone(String number) {
        Pattern p = Pattern.compile("[1][34578]\\d{9}");
        Matcher m = p.matcher(number);
        return m.matches();
    }
}

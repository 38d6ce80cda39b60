/*
 * Shows how many codes an order in a period holds and lists them in a grid. When the view is first
 * built, it reads nper_id, order_id and type from the arguments, adds the stored session and user
 * id, and posts them to Buy/indianaOrderCodes. codesListener then fills the count line and the
 * grid on code "200", or shows the server's message otherwise. Network failures go to the base
 * fragment's errorListener, and grid cells get its callback.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.LndianaGridAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The codes of one order in a period: type "0" for the signed-in user's own, "1" for another
 * user's.
 */
public class LndianaNumberFragment extends BaseTitleFragment {

    private View rootView;
    private TextView countView;
    private GridView numberGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request runs only when the view is first built. Coming back to this page reuses the
        // codes already shown instead of loading them again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lndiana_number_fragment, container, false);
            countView = (TextView) rootView.findViewById(R.id.tv_lndiana_number_count);
            numberGrid = (GridView) rootView.findViewById(R.id.gv_lndiana_number);
            ImageView returnView = (ImageView) rootView.findViewById(R.id.iv_lndiana_number_return);
            returnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            loadCodes();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void loadCodes() {
        // Arguments must have been set. A missing key puts null into that request parameter.
        Bundle args = getArguments();
        Map<String, String> params = new HashMap<>();
        params.put("nper_id", args.getString("nper_id"));
        params.put("order_id", args.getString("order_id"));
        params.put("type", args.getString("type"));
        // The session and user id come from the stored sign-in, so the server sees the signed-in
        // user.
        params.put("session_id", PreferencesStore.getInstance(getActivity()).getUserSid());
        params.put("uid", PreferencesStore.getInstance(getActivity()).getUserId());
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Buy/indianaOrderCodes", codesListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        // Queued with this fragment as the request's tag.
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    public Response.Listener<String> codesListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Only "200" counts as success; any other code ends in showMsg with the server's
            // message, and the grid keeps what it had.
            if (ResponseParser.getCode(response).equals("200")) {
                // The count comes from its own parser call on the response, not from the size of
                // the parsed list.
                countView.setText(getString(R.string.personal_lndiana_detail_ride, ResponseParser.getCodeListNum(response)));
                numberGrid.setAdapter(new LndianaGridAdapter(ResponseParser.parseCodeList(response), getActivity(), callback));
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}

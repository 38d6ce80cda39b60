/*
 * Lists the signed-in user's delivery addresses for picking one. The view is built once, but every
 * onResume posts user/addressList, and loadListener replaces both the list and the adapter. That
 * way an address added through AddAddressActivity shows when the user comes back. A tap on a row
 * returns that Address as a serializable "addess" extra with RESULT_OK and closes the activity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.AddAddressActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.AddressListAdapter2;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the address a prize goes to: a tap hands the address back as "addess". The list is loaded
 * each time the page shows, so it follows an add or an edit.
 */
public class NewAddAddessFragment extends BaseTitleFragment {

    private View rootView;
    private ListView listView;
    /**
     * Replaced whole by each load. The row click indexes it, so it must be the same list the
     * adapter shows.
     */
    private List<Address> addresses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_address_fragment, container, false);
            listView = (ListView) rootView.findViewById(R.id.lv_new_address_list);
            rootView.findViewById(R.id.iv_new_address_return).setOnClickListener(clickListener);
            rootView.findViewById(R.id.tv_new_address_add).setOnClickListener(clickListener);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    // The key is spelled "addess", and the receiving side must read that same key.
                    data.putExtra("addess", addresses.get(position));
                    // The result is set before finish so the calling activity receives it.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Also runs on the first show, right after onCreateView, so this is the first load as
        // well; it runs again after AddAddressActivity closes.
        super.onResume();
        loadAddresses();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_new_address_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.tv_new_address_add:
                    Intent goAdd = new Intent(getActivity(), AddAddressActivity.class);
                    // Started without waiting for a result; the reload in the next onResume picks
                    // up the new address.
                    goAdd.putExtra("type", "1");
                    startActivity(goAdd);
                    break;
            }
        }
    };

    public void loadAddresses() {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", PreferencesStore.getInstance(getActivity()).getUserSid());
        params.put("uid", PreferencesStore.getInstance(getActivity()).getUserId());
        StringParamsRequest loadRequest = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/user/addressList", loadListener, errorListener, params);
        loadRequest.setRetryPolicy(getRetryPolicy());
        // On a network failure only errorListener runs, so the list keeps what it showed before.
        VolleyManager.getInstance().addToRequestQueue(loadRequest, this);
    }

    public Response.Listener<String> loadListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // No message is shown on failure here.
            String code = ResponseParser.getCode(response);
            // Code "118" means the user has no address yet.
            addresses = code.equals("200") ? ResponseParser.parseAddressList(response) : new ArrayList<Address>();
            // A new adapter is set each time rather than updating the old one's data.
            listView.setAdapter(new AddressListAdapter2(addresses, getActivity(), callback));
        }
    };
}

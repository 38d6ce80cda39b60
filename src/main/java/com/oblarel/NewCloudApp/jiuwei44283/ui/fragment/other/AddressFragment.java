/*
 * Shows the user's saved addresses and opens the add or edit screen for them. On first creation
 * the layout is inflated, the listeners are wired, and the list is requested with the session and
 * user id. loadListener either fills the ListView or, for code "118", shows the add button
 * instead. Tapping a row opens AddAddressActivity with type "2" and that Address, while the add
 * button and the save text open it with type "1". When that activity returns result -1 for request
 * code 0, the list is fetched again.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.AddAddressActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.AddressListAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressFragment extends BaseTitleFragment{

    private View view;
    private final int requestCodeAdd = 0, requestCodeModify = 1;
    private TextView saveView;
    private ImageView backIcon;
    Button addButton;
    ListView listView;
    AddressListAdapter adapter;
    /**
     * Replaced by each successful load. Row positions index into it because the adapter is built
     * from this same list.
     */
    List<Address> addresses = new ArrayList<>();
    Address selectedAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and loaded only once; later calls reuse the view without fetching again, so
        // updates arrive only through onActivityResult.
        if(view == null){
            view = inflater.inflate(R.layout.address_fragment, container, false);
            init();
            loadAddresses();
        }
        // Detached from any earlier parent so the kept view can be added to the new container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }
    public void init(){
        saveView = (TextView) view.findViewById(R.id.tv_general_save);
        addButton = (Button) view.findViewById(R.id.bt_add_address);
        backIcon = (ImageView) view.findViewById(R.id.iv_addaddress_return);
        listView = (ListView) view.findViewById(R.id.lv_address_list);
        saveView.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        listView.setOnItemClickListener(itemClickListener);

    }
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedAddress = addresses.get(position);
            Intent goModify = new Intent(getActivity(), AddAddressActivity.class);
            Bundle bundle = new Bundle();
            // Passes the tapped Address as a Serializable extra under the same "type" and
            // "address" keys that AddAddressFragment reads from its arguments.
            bundle.putString("type","2");
            bundle.putSerializable("address",selectedAddress);
            goModify.putExtras(bundle);
            // Request code 0 equals requestCodeAdd, so returning from an edit also passes the
            // reload check in onActivityResult.
            startActivityForResult(goModify,0);
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.bt_add_address:
                    startAddAddress();
                    break;
                // The title's save text also opens the add form.
                case R.id.tv_general_save:
                    startAddAddress();
                    break;
                case R.id.iv_addaddress_return:
                    getActivity().onBackPressed();
                    break;
            }
        }
    };
    public void startAddAddress(){
        Intent goAdd = new Intent(getActivity(), AddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type","1");
        goAdd.putExtras(bundle);
        startActivityForResult(goAdd,requestCodeAdd);
    }
    public void loadAddresses(){
        Map<String ,String> params = new HashMap<>();
        params.put("session_id",sessionId);
        params.put("uid",userId);

        StringParamsRequest loadRequest = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/user/addressList",loadListener,errorListener,params);
        loadRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(loadRequest,this);

    }
    public Response.Listener<String> loadListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleAddressList(response);
        }
        public void handleAddressList(String data){

            String code = ResponseParser.getCode(data);
            if(code.equals("200")){
                addresses = ResponseParser.parseAddressList(data);
                // A "200" reply with an empty list changes no view.
                if(addresses.size()>=1){
                    listView.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    // Builds a new adapter for each load rather than updating the old one.
                    adapter =new AddressListAdapter(addresses, getActivity(),callback);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }
            else if(code.equals("118")){
                // Code 118 hides the list and shows the add button; any other code changes
                // nothing.
                listView.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, which AddAddressFragment sets after a successful add, edit or
        // delete.
        if(requestCode==0&&resultCode==-1) loadAddresses();
    }
}

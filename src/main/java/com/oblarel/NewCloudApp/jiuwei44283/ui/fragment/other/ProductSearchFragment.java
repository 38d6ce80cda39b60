/*
 * Searches goods by keyword and lists the results. The arguments preset the keyword (content) and
 * a type. Type "2" searches as soon as the view is built; other types wait for the search button.
 * search trims the box, refuses an empty keyword with a toast, and posts the keyword to
 * Goods/searchGoods. resultListener then sets a new SearchResultAdapter with the parsed list and
 * the same type, or shows the server's message.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.SearchResultAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A search box and the goods it finds. Type "2" comes with a keyword from a banner and searches
 * at once; type "1" starts empty.
 */
public class ProductSearchFragment extends BaseTitleFragment {

    private View rootView;
    private EditText keywordEdit;
    private ListView resultList;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product_search_fragment, container, false);
            keywordEdit = (EditText) rootView.findViewById(R.id.et_search_keyword);
            resultList = (ListView) rootView.findViewById(R.id.lv_search_result);
            ImageView returnView = (ImageView) rootView.findViewById(R.id.iv_search_return);
            TextView searchButton = (TextView) rootView.findViewById(R.id.tv_search_go);
            returnView.setOnClickListener(clickListener);
            searchButton.setOnClickListener(clickListener);
            Bundle args = getArguments();
            // type is required in the arguments, since equals is called on it just below.
            type = args.getString("type");
            // A null content leaves the box empty, which is the starting state for type "1".
            keywordEdit.setText(args.getString("content"));
            if (type.equals("2")) {
                // Runs inside the build-once block, so the automatic search happens only the first
                // time the view is made.
                search();
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_search_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.tv_search_go:
                    search();
                    break;
            }
        }
    };

    public void search() {
        // Trimmed, so a keyword of only spaces counts as empty: "  " becomes "" and shows the
        // toast instead of sending a request.
        String keyword = keywordEdit.getText().toString().trim();
        if (keyword.equals("")) {
            showToast(R.string.general_et_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Goods/searchGoods", resultListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        // Queued with this fragment as the request's tag, like the other pages.
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    public Response.Listener<String> resultListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // A successful search replaces the whole adapter, so older results vanish. A failed
            // one keeps the previous results and shows the message.
            if (ResponseParser.getCode(response).equals("200")) {
                // type is passed on to the adapter together with the parsed list.
                resultList.setAdapter(new SearchResultAdapter(ResponseParser.parseActivityList(response), getActivity(), callback, type));
            } else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };
}

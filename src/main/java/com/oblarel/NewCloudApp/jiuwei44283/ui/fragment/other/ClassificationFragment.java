/*
 * Shows the shop's goods category list. When the view is first built, the back button, search
 * field and list taps are wired, an empty parameter map is POSTed to the category endpoint, and
 * the list is filled when the reply arrives. The reply listener replaces categories and builds a
 * fresh ClassificationAdapter over it, so the positions the item-click listener receives index
 * that same list. A category tap starts nothing itself: it builds an Intent for GeneralActivity
 * and hands it to the shared callback. The search field opens SearchActivity and finishes the host
 * activity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageInfo;
import com.oblarel.NewCloudApp.jiuwei44283.ui.GeneralActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SearchActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.ClassificationAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.MyListView;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建描述：商品分类fragmetn
 **/

public class ClassificationFragment extends BaseTitleFragment {
    private EditText searchView;
    private ImageView returnView;
    /**
     * Rebuilt on every successful reply rather than reused.
     */
    ClassificationAdapter adapter;
    MyListView listView;
    private View rootView;
    /**
     * Starts empty, so a tap before the reply arrives finds no rows. It is replaced wholesale by
     * the parsed reply.
     */
    List<ImageInfo> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, wiring and the load run only once per fragment instance. Later calls return
        // the cached view, so coming back to this screen does not fetch the categories again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.classification_fragment, container, false);
            init();
            loadCategories();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        searchView = (EditText) rootView.findViewById(R.id.et_classification_search);
        returnView = (ImageView) rootView.findViewById(R.id.iv_classified_return);
        listView = (MyListView) rootView.findViewById(R.id.mlv_class_list);
        returnView.setOnClickListener(clickListener);
        searchView.setOnClickListener(clickListener);
        // Position i indexes categories directly. This holds because the adapter is built over
        // that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no callback set, a tap does nothing. Type "0" tells the goods screen to
                // load by cate_id, so a category with cateId "7" makes it request that category's
                // goods and show its name as the title.
                if (callback != null) {
                    Intent msgIntent = new Intent(context, GeneralActivity.class);
                    Bundle args = new Bundle();
                    args.putString("type", "0");
                    args.putString("cate_id", categories.get(i).cateId);
                    args.putString("title", categories.get(i).name);
                    msgIntent.putExtras(args);
                    callback.handle(msgIntent);
                }
            }
        });
    }

    public void loadCategories(){
        showProgress("正在加载...",false);
        HashMap<String, String> params = new HashMap<>();
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Goods/cateList", responseListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_classified_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.et_classification_search:
                    // Type "1" with empty content opens the search screen with no query. The host
                    // activity is finished right after, so pressing back does not return here.
                    Intent msgIntent = new Intent(getActivity(), SearchActivity.class);
                    Bundle args = new Bundle();
                    args.putString("type", "1");
                    args.putString("content", "");
                    msgIntent.putExtras(args);

                    startActivity(msgIntent);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Both branches dismiss the progress that loadCategories showed. Network-level
            // failures go to the inherited errorListener instead.
            switch (ResponseParser.getCode(response)) {
                case "200":
                    // The field is reassigned rather than refilled, so the item-click listener
                    // must read the field on each tap, which it does.
                    categories = ResponseParser.parseCategoryList(response);
                    adapter = new ClassificationAdapter(categories, getActivity(), callback);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    dismissProgress();
                    break;
                default:
                    dismissProgress();
                    showMsg(ResponseParser.getMessage(response));
                    break;
            }
        }
    };
}

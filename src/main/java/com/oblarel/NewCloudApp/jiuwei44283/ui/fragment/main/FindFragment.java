/*
 * Shows the Find tab: a tappable sharing entry at the top and a list of activities fetched from
 * the server. onCreateView builds the view once, then init binds the two views to their click
 * listeners and loadActivities posts the request through VolleyManager. When the reply has code
 * "200", responseListener swaps in the parsed list and a new adapter. Tapping a row reads that
 * same activities list by position and opens WebActivity with the row's name and link; tapping the
 * sharing entry opens SunSharingActivity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.GoodsInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SunSharingActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.ActivityListAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseLifeCycleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.ViewType;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseLifeCycleFragment {

    private View view;
    private View contentView;
    List<GoodsInfo> activities=new ArrayList<GoodsInfo>();
    ListView activityList;
    ActivityListAdapter adapter;
    //晒一晒布局
    private RelativeLayout sunLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is cached across calls, so inflation, listener setup and the network request
        // all happen only on the first call; later calls reuse the same view tree.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
            view = inflater.inflate(R.layout.find_fragment, container, false);
            setMiddleType(ViewType.TEXTVIEW).setTitle(
                    getResources().getString(R.string.tab_find)).addContentView(view);
            init();
            //加载活动列表
            loadActivities();
        }
        // A cached view can still be attached to the previous container, and Android throws
        // IllegalStateException when a child that already has a parent is added again, so it is
        // detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    /**
     * Must run after view is inflated, because both lookups search view; it is called only from
     * the first pass of onCreateView.
     */
    public void init() {
        //绑定晒一晒布局
        sunLayout = (RelativeLayout) view.findViewById(R.id.rl_find_sun);
        //绑定活动列表
        activityList= (ListView) view.findViewById(R.id.lv_activity_list);
        sunLayout.setOnClickListener(sunClickListener);
        activityList.setOnItemClickListener(itemClickListener);
    }
    //侦听列表点击
    public AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WebInfo webInfo=new WebInfo();
            //获取当前点击ITEM的数据信息
            webInfo.webtitle=activities.get(position).getName();
            webInfo.weburl=activities.get(position).getLink();
            Intent it=new Intent(getActivity(),WebActivity.class);
            Bundle bundle=new Bundle();
            // WebInfo travels as a Serializable under the key "webinfo", so the receiving screen
            // has to read it with that key and type.
            bundle.putSerializable("webinfo",webInfo);
            it.putExtras(bundle);
            startActivity(it);
        }
    };

    //侦听晒一晒布局的点击事件
    public View.OnClickListener sunClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This listener is attached only to sunLayout, so in practice only the rl_find_sun
            // case is reached.
            switch (v.getId()) {
                case R.id.rl_find_sun:
                    Intent intent=new Intent(getActivity(),SunSharingActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("share", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    //加载列表
    public void loadActivities() {
        Map<String, String> headers = new HashMap<String, String>();

        // The headers map is empty, and no body parameters are added here, so the POST carries
        // only what StringParamsRequest adds by itself.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://api.example/index.php/api/Goods/activityInfo", responseListener,
                errorListener, headers);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, FindFragment.this);

    }

    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Any code other than "200" leaves the previous list and adapter as they were, and
            // nothing here reports the failure.
            if (ResponseParser.getCode(response).equals("200")) {
                // The field is replaced rather than filled in place; the item click listener reads
                // the field, so it sees the new list.
                activities=ResponseParser.parseBannerList(response);
                adapter=new ActivityListAdapter(activities,getActivity(),callback);
                activityList.setAdapter(adapter);
                adapter.notifyDataSetChanged();


            }
        }
    };
    /**
     * Both hooks are empty, so when MainFragment shows this tab again or hides it, nothing is
     * refreshed; the list loads only when the view is first built.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onHide() {

    }
}

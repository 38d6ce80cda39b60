/*
 * Shows a list of user shares in a ListView and loads further pages as the user reaches the end.
 * The type argument picks the first request: "1" asks for all shares, and "4" asks for the shares
 * of the goods id passed as "share". A 200 reply replaces shareList and builds the adapter and
 * scroll listener. It then hands paging to ShareListLoader, whose callback appends each page and
 * keeps one empty placeholder item at the end while more may follow. page, isLastPage and the
 * adapter's footer status are shared by the scroll listener, the footer clicks and that callback.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ShareDetailedActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.SunSharingAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;
import com.oblarel.NewCloudApp.jiuwei44283.util.ShareListCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.ShareListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SunsharingFragment extends BaseTitleFragment {

    /**
     * Inflated once and reused across onCreateView calls, together with its listeners and adapter.
     */
    private View rootView;
    SunSharingAdapter adapter;
    ListView listView;
    private ImageView returnButton;
    /**
     * Backs the adapter. The same list object is given to ShareListLoader, and onLoaded edits it
     * in place.
     */
    List<ShareItem> shareList=new ArrayList<ShareItem>();
    /**
     * Page of the latest request. It is raised before each load and lowered again on error, so a
     * retry asks for the same page.
     */
    int page=1;
    String type;
    private String goodsId;
    ShareItem selectedShare;
    ShareListLoader shareLoader;
    /**
     * Set once a page comes back empty; after that, scrolling no longer starts loads, but the
     * footer button still calls loadNextPage.
     */
    boolean isLastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here. type is required, because onCreateView calls equals on it.
        Bundle bundle=getArguments();
        if(bundle!=null){
            type=bundle.getString("type");
            goodsId=bundle.getString("share");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sunsharing_fragment,container,false);
            init();
            // Any type other than 1 or 4 inflates the view but starts no request, which leaves the
            // list empty.
            if(type.equals("1")){
                AppLog.logError("全部晒单");
                loadAllShares();
            }else if(type.equals("4")){
                loadShareDetail(goodsId);
            }

        }
        // A view can belong to only one parent, so the reused view is detached from its old
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init(){
        listView=(ListView)rootView.findViewById(R.id.mlv_sun_share_list);
        returnButton = (ImageView) rootView.findViewById(R.id.iv_sun_return);
        returnButton.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // position indexes shareList directly, so the list and the adapter's rows must
                // stay in the same order. The detail screen gets type 1 and that row's share_id.
                selectedShare=shareList.get(position);
                Intent intent=new Intent(getActivity(),ShareDetailedActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type","1");
                bundle.putString("share_id",shareList.get(position).share_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends no parameters. The reply goes to responseListener, the same listener that
     * loadShareDetail uses.
     */
    public void loadAllShares(){
        Map<String, String> params = new HashMap<String, String>();
        StringParamsRequest request=new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/Buy/allShare",
                responseListener,errorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request,this);
    }

    public void loadShareDetail(String goodsId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id",goodsId);
        StringParamsRequest request=new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/Buy/goodsShareDetail",
                responseListener,errorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request,this);
    }

    public Response.Listener<String> responseListener=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleShareListResponse(response);
        }

        public void handleShareListResponse(String response){
            AppLog.logError("全部晒单查询："+response);
            String code= ResponseParser.getCode(response);
            if(code.equals("200")){
                // Each 200 reply replaces the list and adapter and resets page to 1.
                shareList = ResponseParser.parseShareList(response);
                adapter = new SunSharingAdapter(shareList,getActivity(),callback);
                adapter.setFooterClickListener(footClickListener);
                listView.setAdapter(adapter);
                page = 1;
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // A load starts only when scrolling stops with the last row visible, no
                        // empty page has been seen, and the footer is absent or not in status 2.
                        // loadNextPage sets status 2 itself, so further stops at the bottom do not
                        // call it again until that status changes.
                        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition()==view.getCount()-1 ){
                            if(!isLastPage &&
                                    (adapter.getFooterView() == null || adapter.getFooterView().getStatus() != 2))
                                loadNextPage();
                        }
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // The loader exists only after a 200 reply, so loadNextPage does nothing before
                // then. It is first asked for page 1 with the list just parsed.
                shareLoader=new ShareListLoader(getActivity());
                shareLoader.setCallback(loadListener);
                shareLoader.loadByType(page, shareList, type, goodsId);
            }else{
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * Raises page before asking the loader, so from page 1 the next request is for page 2. Type 1
     * sends an empty goods id and type 4 sends the stored one.
     */
    final void loadNextPage() {
        if (shareLoader != null) {
            page++;
            if (adapter != null) {
                adapter.setFooterStatus(2);
            }
            if(type.equals("1")){
                shareLoader.loadByType(page,shareList,type,"");
            }else if(type.equals("4")){
                shareLoader.loadByType(page,shareList,type,goodsId);
            }
        }
    }

    public ShareListCallback loadListener=new ShareListCallback() {
        @Override
        public void onLoaded(List<ShareItem> shares) {
            // 移除上次追加在末尾的加载更多占位项
            if(adapter.isLoadMore()){
                shareList.remove(shareList.get(shareList.size()-1));
            }
            // An empty page ends paging: isLastPage is set and no placeholder is added back.
            // Otherwise the page is appended, followed by one new empty ShareItem. For example, 10
            // rows plus the placeholder make 11; a page of 10 gives 10 after the removal, 20 after
            // appending and 21 with the new placeholder.
            if(shares.size()==0){
                isLastPage=true;
                adapter.setLoadMore(false);
                adapter.notifyDataSetChanged();
            }else{
                shareList.addAll(shares);
                selectedShare=new ShareItem();
                shareList.add(selectedShare);
                adapter.setLoadMore(true);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadError(String error) {
            // Undoes the increment made in loadNextPage and sets the footer to status 1, the
            // status in which a tap on foot_view_layout retries.
            page--;
            if (adapter != null) {
                adapter.setFooterStatus(1);
            }
        }
    };

    public View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_sun_return:
                    getActivity().onBackPressed();
                    break;
            }
        }
    };

    public View.OnClickListener footClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // The layout retries only when the footer is in status 1, while the button calls
                // loadNextPage whatever the status.
                case R.id.foot_view_layout:
                    if (adapter != null
                            && adapter.getFooterView().getStatus() == 1) {
                        loadNextPage();
                    }
                    break;
                case R.id.footview_button:
                    loadNextPage();
                    break;
                default:
                    break;

            }
        }
    };
}

/*
 * Builds the home screen. onCreateView inflates and caches the layout once, wires the controls in
 * init(), then sends Volley POSTs for login renewal, site URLs, the win notice, goods, the banner
 * carousel and the scrolling winner text, each answered by its own listener field. Goods paging
 * shares the type, offset and loading fields: loadGoods fetches page one and rebuilds the adapter,
 * loadMoreGoods appends from offset, and the sort tabs and pull-to-refresh reset offset before
 * reloading. An add-to-cart plays a fly animation on a full-screen layer attached to the window's
 * decor view, and a running count plus the animating flag decide when ClearHandler empties that
 * layer.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.ImageItem;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.UserRecord;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ClassificationActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.GeneralActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SearchActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SunSharingActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CartFlyListener;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CommodityAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CongratulationsAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseLifeCycleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.LoginRequest;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppUpdater;
import com.oblarel.NewCloudApp.jiuwei44283.util.BannerViewFactory;
import com.oblarel.NewCloudApp.jiuwei44283.util.ChannelUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.CycleViewPager;
import com.oblarel.NewCloudApp.jiuwei44283.util.LJAdverView;
import com.oblarel.NewCloudApp.jiuwei44283.util.MyGridView;
import com.oblarel.NewCloudApp.jiuwei44283.util.OnItemClickListener;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;
import com.oblarel.NewCloudApp.jiuwei44283.util.WinningTipsPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页，夺宝界面
 */

public class LndianaFragment extends BaseLifeCycleFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root view, inflated once and kept across onCreateView calls, so the requests and listeners
     * set up on first creation are not repeated.
     */
    private View view;

    private String TAG = "LndianaFragment";

    /**
     * Win notice popup, replaced each time showPopup runs.
     */
    private WinningTipsPopup popupWindow;

    //轮播图部分
    private List<ImageView> bannerImages = new ArrayList<>();
    /**
     * Banner items built from bannerData in initialize(); they are appended to and never cleared
     * here.
     */
    private List<ImageItem> bannerInfos = new ArrayList<>();

    ImageView upArrow, lowerArrow;
    private ImageView logoImage;

    private Button lndianaButton;
    private ImageView searchImage;

    private RelativeLayout classLayout, areaLayout, sunSharingLayout, problemLayout,progressLayout,demandLayout,popLayout,newestLayout;
    private ScrollView scrollView;

    private GoodsDbHelper cartDb;
    private String userSid;

    TextView progressText,newestText,popularityText,demandText,footerText;
    /**
     * Goods list bound to goodsAdapter; page-one loads replace it and loadMoreGoods grows it.
     */
    List<PeriodInfo> goodsList = new ArrayList<>();

    List<UserRecord> winnerList = new ArrayList<>();
    //中奖轮播消息
    LJAdverView infoAdverView;

    CommodityAdapter goodsAdapter;
    MyGridView gridView;

    /**
     * Direction state of the demand tab: false means the next tap sorts total_desc, true means
     * total_asc. Only the demand tab changes it.
     */
    boolean demandDescending=false;
    /**
     * True while a page-one load is in flight; onRefresh ignores pulls while it is set, and the
     * success and error listeners both clear it.
     */
    boolean loading=false;

    LinearLayout loadLayout;
    /**
     * Sort key sent as the type parameter; the tab clicks set it, and load more and
     * pull-to-refresh reuse it.
     */
    String type="hot";
    /**
     * Offset for the next load-more request. Every successful load adds 10, so it is 10 after page
     * one, then 20, and so on; tab clicks and refresh set it back to 0.
     */
    int offset=0;

    SwipeRefreshLayout refreshLayout;


    CycleViewPager cyclePager;

    //轮播
    private int page = 1;

    int moveCount = 0;

    /**
     * Raw banner maps from the carousel response, keyed url, content, type and title; banner
     * clicks read them by position.
     */
    List<Map<String, String>> bannerData = new ArrayList<>();

    public LndianaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and starts requests; later calls reuse the same
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.lndiana_fragment, container, false);
            // Sets up the shared ImageLoader before any adapter or banner can ask it for images.
            initImageLoader();
            // Session id is read before init() and checkLogin(), which rely on it; an empty value
            // means no logged-in user.
            userSid= PreferencesStore.getInstance(getActivity()).getUserSid();
            init();
            checkLogin();
            loadSystemUrl();
            // The win notice needs a session, so it is requested only for a logged-in user.
            if(!userSid.equals("")){
                loadWinNotice();
            }

            // The first page loads with the hot sort, which matches the initial value of the type
            // field.
            loadGoods("hot");

            // The string concatenation turns a null channel value into the text "null" instead of
            // passing null on.
            String channel = "" + ChannelUtil.getValue(getActivity(), "channel");

            // 存储渠道标识
            PreferencesStore.getInstance(getActivity()).setChannel(channel);

            // Carousel and scrolling text are requested after the goods; each has its own
            // listener, so the replies may arrive in any order.
            loadCarousel();
            loadScrollText();

            //检查更新
            scheduleDelayedTask();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }
    //获取滚动文字
    private void loadScrollText(){
        HashMap<String, String> params = new HashMap<String, String>();
        String urlStr = "http://shop.example/index.php/api/Goods/scrollText";
        // Sends an empty POST body; success goes to scrollTextListener and failures go to the
        // shared errorListener.
        StringParamsRequest paramsReq = new StringParamsRequest(Request.Method.POST, urlStr, scrollTextListener, errorListener, params);
        paramsReq.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(paramsReq, this);

    }

    public Response.Listener<String> scrollTextListener=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.logError("中奖文字："+response);
            // On success the winner list and its adapter are replaced and the scrolling view is
            // restarted; otherwise the server message is shown.
            if (ResponseParser.getCode(response).equals("200")){
                winnerList=ResponseParser.parseWinnerList(response);
                CongratulationsAdapter adapter = new CongratulationsAdapter(winnerList);
                infoAdverView.setAdapter(adapter);
                infoAdverView.start();

            }else {
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };


    //判断是否有中奖记录
    private void loadWinNotice() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id",userSid);
        String urlStr = "https://shop.example/index.php/api/Goods/winNotice";

        StringParamsRequest stringPostRequest = new StringParamsRequest(Request.Method.POST, urlStr, winNoticeListener, errorListener, params);
        stringPostRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringPostRequest, this);
    }

    public Response.Listener<String> winNoticeListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Only a 200 reply opens the popup; any other code is ignored without a message.
            if(ResponseParser.getCode(response).equals("200")){
                WinningInfo winningInfo=ResponseParser.parseWinRecord(response);
                showPopup(winningInfo);

            }
        }
    };

    //加载控件
    public void init() {
        //下拉刷新
        refreshLayout =(SwipeRefreshLayout)view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setRefreshing(true);

        //设置颜色
        refreshLayout.setColorSchemeResources(R.color.holo_light_blue, R.color.holo_green, R.color.holo_pink, R.color.holo_colored);

        refreshLayout.setRefreshing(false);

        searchImage= (ImageView) view.findViewById(R.id.iv_lndiana_search);
        upArrow = (ImageView) view.findViewById(R.id.iv_lndiana_up_arrow);
        lowerArrow = (ImageView) view.findViewById(R.id.iv_lndiana_lower_arrow);
        logoImage= (ImageView) view.findViewById(R.id.iv_lndiana_logo);
        lndianaButton = (Button) view.findViewById(R.id.btn_lndiana);

        classLayout = (RelativeLayout) view.findViewById(R.id.rl_lndiana_class);
        areaLayout = (RelativeLayout) view.findViewById(R.id.rl_lndiana_area);
        sunSharingLayout = (RelativeLayout) view.findViewById(R.id.rl_sun_sharing);
        problemLayout = (RelativeLayout)  view.findViewById(R.id.rl_lndiana_peroblem);
        loadLayout = (LinearLayout)  view.findViewById(R.id.ll_lndiana_load);

        progressLayout= (RelativeLayout) view.findViewById(R.id.rl_lndiana_progress);
        demandLayout= (RelativeLayout) view.findViewById(R.id.rl_lndiana_demand);
        popLayout= (RelativeLayout) view.findViewById(R.id.rl_lndiana_pop);
        newestLayout= (RelativeLayout)view.findViewById(R.id.rl_lndiana_newst);

        // Needs the host activity, because the layer is added to its window decor view. It must
        // exist before any goods adapter can start a fly animation.
        animationLayer = createAnimationLayer();

        demandText=(TextView)view.findViewById(R.id.tv_lndiana_demand);
        progressText=(TextView)view.findViewById(R.id.tv_lndiana_progress);
        newestText=(TextView)view.findViewById(R.id.tv_lndiana_newst);
        popularityText=(TextView)view.findViewById(R.id.tv_lndiana_popularity);

        footerText=(TextView)view.findViewById(R.id.footview_text);
        //中奖轮播
        infoAdverView= (LJAdverView) view.findViewById(R.id.lv_lndiana_infos);

        scrollView= (ScrollView) view.findViewById(R.id.sv_lndiana_goudong);
        gridView= (MyGridView) view.findViewById(R.id.mgv_lidana);

        gridView.setFocusable(false);
        areaLayout.setOnClickListener(clickListener);
        classLayout.setOnClickListener(clickListener);
        searchImage.setOnClickListener(clickListener);
        logoImage.setOnClickListener(clickListener);
        sunSharingLayout.setOnClickListener(clickListener);
        progressLayout.setOnClickListener(clickListener);
        demandLayout.setOnClickListener(clickListener);
        popLayout.setOnClickListener(clickListener);
        newestLayout.setOnClickListener(clickListener);
        problemLayout.setOnClickListener(clickListener);
        loadLayout.setOnClickListener(clickListener);
        scrollView.setOnTouchListener(new BottomLoadTouchListener(this));

    }

    public void openWebPage(String webtitle, String weburl) {
        // Packs the title and URL into a WebInfo passed as the serializable webinfo extra, the
        // same key the banner clicks use for WebActivity.
        WebInfo webInfo = new WebInfo();
        webInfo.webtitle = webtitle;
        webInfo.weburl = weburl;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo", webInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 检查是否第三方登录
     */
    public void checkLogin() {
        AppLog.logError("判断：");
        // 如果是第三方登录，提交请求（为了获取session）
        if (userSid!=null&&!userSid.equals("")) {
            String third= PreferencesStore.getInstance(getActivity()).getThirdLogin();
            AppLog.logError("Third："+third);

            if (third.equals("1")) {
                String uniId = PreferencesStore.getInstance(getActivity()).getUnionid();//得到授权id
                String type =PreferencesStore.getInstance(getActivity()).getLoginTypeString();
                AppLog.logError("第三方登录："+" 类型："+type);
                thirdPartyLogin(uniId, type);
            }else if(third.equals("0")){
                new LoginRequest(getActivity()).login();

            }
        }
    }
    /**
     * 第三方登录
     * @param uid 唯一标识
     * @param type 类型
     */
    public void thirdPartyLogin(String uid, String type) {

        PreferencesStore.getInstance(getActivity()).getSaveCart();

        //提交参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("unionid", uid);


        // Cart items kept in the local database are sent with the login; with no items, cart_info
        // is an empty string.
        cartDb= new GoodsDbHelper(getActivity());
        List<DetailedInfo> goods = cartDb.getAllGoods();
        if (goods.size() > 0) {

            String cartInfo = new CartJsonConverter(getActivity()).toJsonArray(goods).toString();
            params.put("cart_info", cartInfo);
        }else{
            params.put("cart_info","");
        }


        String urlStr = "https://shop.example/index.php/api/User/thirdLogin";

        StringParamsRequest stringPostRequest = new StringParamsRequest(Request.Method.POST, urlStr, thirdLoginListener, errorListener, params);
        stringPostRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringPostRequest, this);
    }

    public Response.Listener<String> thirdLoginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.logError("session_id：");

            // On success the info part of the reply supplies the new session id and the user
            // profile fields, and all of them are written to PreferencesStore; on failure the
            // message is only logged.
            if (ResponseParser.getCode(response).equals("200")) {

                String flag = ResponseParser.getFlag(response);
                //更新sid
                String info = ResponseParser.getInfo(response);

                String sessionId = ResponseParser.getSessionId(info);


                PreferencesStore.getInstance(getActivity()).setUserSid(sessionId);
                PreferencesStore.getInstance(getActivity()).setUserId(ResponseParser.getUid(info));

                PreferencesStore.getInstance(getActivity()).setUserSid(ResponseParser.getSessionId(info));
                PreferencesStore.getInstance(getActivity()).setUserName(ResponseParser.getNickName(info));
                PreferencesStore.getInstance(getActivity()).setBalance(ResponseParser.getMoney(info));
                PreferencesStore.getInstance(getActivity()).setRegistPhone(ResponseParser.getPhone(info));
                PreferencesStore.getInstance(getActivity()).setUserPic(ResponseParser.getUserPic(info));

            } else {
                AppLog.logError(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * 获取轮播图片
     */
    public  void loadCarousel(){
        // The progress dialog is closed in both branches of carouselListener.
        showProgress("正在加载...", false);
        Map<String, String> params = new HashMap<>();
        params.put("origin", "Android");
        String urlStr = "http://shop.example/index.php/api/Goods/homeCarouse";
        StringParamsRequest stringPostRequest = new StringParamsRequest(Request.Method.POST, urlStr, carouselListener, errorListener, params);
        stringPostRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringPostRequest, this);
    }

    public Response.Listener<String> carouselListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.logError("轮播图片："+response);
            if (ResponseParser.getCode(response).equals("200")) {
                dismissProgress();
                // The parsed maps must be in bannerData before initialize() runs, because it
                // builds the banner from them.
                bannerData = ResponseParser.parseBannerMaps(response);
                initialize();

            } else {
                dismissProgress();
                showMsg(ResponseParser.getMessage(response));
            }

        }
    };

    /**
     * 获取跳转链接
     */
    public void loadSystemUrl() {

        HashMap<String, String> params = new HashMap<String, String>();
        String urlStr = "http://shop.example/index.php/api/System/systemUrl";

        StringParamsRequest stringPostRequest = new StringParamsRequest(Request.Method.POST, urlStr, systemUrlListener, errorListener, params);
        stringPostRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringPostRequest, this);
    }

    public Response.Listener<String> systemUrlListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.logError("跳转链接地址："+response);
            // The raw reply is handed to ResponseParser without a code check.
            ResponseParser.saveSiteConfig(response);
        }
    };

    /**
     * 获取商品列表
     */

    public void loadGoods(String type){
        // Marks a load as in flight and shows the refresh spinner; goodsListener and
        // goodsErrorListener both undo this.
        loading=true;
        refreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",type);
        // Always requests the first page; the offset field is not sent here.
        params.put("offset","0");


        String urlStr = "http://shop.example/index.php/api/Goods/homeGoodsInfo";
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, urlStr, goodsListener, goodsErrorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> goodsListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.logError("商品信息："+response);
            if (ResponseParser.getCode(response).equals("200")) {
                // A page-one reply replaces the list and builds a new adapter, so pages appended
                // earlier are dropped.
                goodsList= ResponseParser.parseLimitActivityList(response);

                goodsAdapter = new CommodityAdapter(goodsList, getActivity(),callback);

                // Adapter items report an add-to-cart with the item image, its on-screen start
                // point and its position, and these are forwarded to playFlyAnimation.
                goodsAdapter.setFlyListener(new CartFlyListener() {
                    @Override
                    public void animateToCart(Drawable drawable, int[] startLocation, int position) {
                       playFlyAnimation(drawable, startLocation,position);
                    }
                });
                gridView.setAdapter(goodsAdapter);//存入数据
                goodsAdapter.notifyDataSetChanged();
                // Shows the load-more footer again in case a short earlier page hid it.
                loadLayout.setVisibility(View.VISIBLE);

                // The next load-more starts after this page: offset goes from 0 to 10.
                offset+=10;

            }else {
                showMsg(ResponseParser.getMessage(response));
            }
            // Runs for both success and server error, so refresh can be pulled again.
            loading=false;
            refreshLayout.setRefreshing(false);

        }
    };

    /**
     * Shared by page-one and load-more requests; it clears loading and the spinner in either case.
     */
    public Response.ErrorListener goodsErrorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loading=false;
            refreshLayout.setRefreshing(false);
        }
    };

    public void loadMoreGoods(String type){
        AppLog.logError("数量："+offset);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type",type);
        // Sends the running offset, for example 10 after the first page and 20 after one
        // load-more.
        params.put("offset",""+offset);

        String urlStr = "http://shop.example/index.php/api/Goods/homeGoodsInfo";
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, urlStr, moreGoodsListener, goodsErrorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> moreGoodsListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            AppLog.logError("商品信息："+response);
            if (ResponseParser.getCode(response).equals("200")) {
                List<PeriodInfo> moreGoods= ResponseParser.parseLimitActivityList(response);

                // A page shorter than 10 items is taken as the last. With 0 items the footer is
                // only hidden, with 1 to 9 items they are appended and the footer is hidden, and
                // with 10 or more they are appended and the footer stays.
                if (moreGoods.size()==0){
                    loadLayout.setVisibility(View.GONE);
                    goodsAdapter.notifyDataSetChanged();
                }else if(moreGoods.size()>0&&moreGoods.size()<10){
                    loadLayout.setVisibility(View.GONE);
                    goodsList.addAll(moreGoods);
                    goodsAdapter.notifyDataSetChanged();
                }else {
                    goodsList.addAll(moreGoods);
                    goodsAdapter.notifyDataSetChanged();
                }

               // Added on any 200 reply, even for an empty page.
               offset+=10;

            }else {
                showMsg(ResponseParser.getMessage(response));
            }

        }
    };


    public void showPopup(WinningInfo winningInfo) {
        popupWindow= new WinningTipsPopup(getActivity(), winningInfo);
        // Anchored to the activity's ll_lndiana_all view and centred in the window.
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_lndiana_all), Gravity.CENTER, 0, 0);
    }



    /**
     * One listener serves every clickable area wired in init(), dispatched on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //任意参与
                case R.id.rl_lndiana_area:
                        // The intent is handed to the inherited callback instead of being started
                        // here, and it is dropped when callback is null; it carries type 1, an
                        // empty cate_id and the area title.
                        if(callback != null){
                            Intent intent = new Intent(context, GeneralActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            bundle.putString("cate_id","");
                            bundle.putString("title", getResources().getString(R.string.lndiana_area));
                            intent.putExtras(bundle);
                            callback.handle(intent);
                        }

                    break;
                //夺宝分类
                case R.id.rl_lndiana_class:
                    Intent intent = new Intent(getActivity(), ClassificationActivity.class);
                    startActivity(intent);
                    break;

                //晒单分享
                case R.id.rl_sun_sharing:
                    Intent intent2 = new Intent(getActivity(), SunSharingActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "1");
                    bundle2.putString("share", "");
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                //常见问题
                case R.id.rl_lndiana_peroblem:
                    // Title comes from resources and the URL from the common-problem value stored
                    // in PreferencesStore.
                    openWebPage(getResources().getString(R.string.lndiana_commonproblem), PreferencesStore.getInstance(getActivity()).getCommonProblem());
                    break;
                //搜索
                case R.id.iv_lndiana_search:

                    Intent intent3 = new Intent(getActivity(), SearchActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type","1");
                    bundle3.putString("content","");
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    break;

                //进度
                case R.id.rl_lndiana_progress:
                    // Each sort tab resets paging, stores its key in type, reloads page one,
                    // highlights its own label and resets both demand arrows.
                    offset=0;
                    type="process";
                    loadGoods(type);

                    progressText.setTextColor(getResources().getColor(R.color.colorAccent));
                    newestText.setTextColor(getResources().getColor(R.color.gray_font));
                    popularityText.setTextColor(getResources().getColor(R.color.gray_font));
                    demandText.setTextColor(getResources().getColor(R.color.gray_font));

                    lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                    upArrow.setBackgroundResource(R.drawable.up_arrow);
                    break;
                //最热
                case R.id.rl_lndiana_pop:
                    offset=0;
                    type="hot";
                    loadGoods(type);

                    progressText.setTextColor(getResources().getColor(R.color.gray_font));
                    newestText.setTextColor(getResources().getColor(R.color.gray_font));
                    popularityText.setTextColor(getResources().getColor(R.color.colorAccent));
                    demandText.setTextColor(getResources().getColor(R.color.gray_font));

                    lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                    upArrow.setBackgroundResource(R.drawable.up_arrow);
                    break;

                //最新
                case R.id.rl_lndiana_newst:
                    offset=0;
                    type="new";
                    loadGoods(type);

                    progressText.setTextColor(getResources().getColor(R.color.gray_font));
                    newestText.setTextColor(getResources().getColor(R.color.colorAccent));
                    popularityText.setTextColor(getResources().getColor(R.color.gray_font));
                    demandText.setTextColor(getResources().getColor(R.color.gray_font));

                    lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                    upArrow.setBackgroundResource(R.drawable.up_arrow);

                    break;
                //总需人次
                case R.id.rl_lndiana_demand:

                    // Alternates on each tap: the first tap sorts total_desc and checks the down
                    // arrow, the next sorts total_asc and checks the up arrow. Other tabs leave
                    // demandDescending alone, so a demand tap after desc and then hot gives asc.
                    if(!demandDescending){
                        offset=0;
                        demandDescending=true;
                        type="total_desc";
                        loadGoods(type);

                        progressText.setTextColor(getResources().getColor(R.color.gray_font));
                        newestText.setTextColor(getResources().getColor(R.color.gray_font));
                        popularityText.setTextColor(getResources().getColor(R.color.gray_font));
                        demandText.setTextColor(getResources().getColor(R.color.colorAccent));

                        lowerArrow.setBackgroundResource(R.drawable.lower_arrow_check);
                        upArrow.setBackgroundResource(R.drawable.up_arrow);



                    }else {
                        demandDescending=false;
                        offset=0;

                        type="total_asc";
                        loadGoods(type);
                        progressText.setTextColor(getResources().getColor(R.color.gray_font));
                        newestText.setTextColor(getResources().getColor(R.color.gray_font));
                        popularityText.setTextColor(getResources().getColor(R.color.gray_font));
                        demandText.setTextColor(getResources().getColor(R.color.colorAccent));

                        lowerArrow.setBackgroundResource(R.drawable.lower_arrow);
                        upArrow.setBackgroundResource(R.drawable.up_arrow_check);
                    }

                    break;
                //加载更多
                case R.id.ll_lndiana_load:

                   // Uses the current type and offset, so it continues whichever sort was loaded
                   // last.
                   loadMoreGoods(type);
                    break;

            }
        }
    };


    @Override
    public void onHide() {

    }

    @Override
    public void loadData() {

        AppLog.logError("进入");
    }


    /**
     * Runs from carouselListener once bannerData is filled; the pager is the child fragment in
     * fragment_cycle_viewpager_content.
     */
    final void initialize(){
        cyclePager = (CycleViewPager)getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        for (Map<String, String> map : bannerData) {
            ImageItem item = new ImageItem();
            item.setUrl(map.get("url"));
            item.setContent(map.get("content"));
            item.setType(map.get("type"));
            item.setTitle(map.get("title"));

            bannerInfos.add(item);
        }

        // Builds n+2 views for seamless looping: with banners A, B, C the list is C, A, B, C, A.
        // With no banners no views are added, but the pager is still configured.
        if (bannerInfos.size() > 0) {
            // 将最后一个ImageView添加进来
            bannerImages.add(BannerViewFactory.createBannerView(getActivity(), bannerInfos.get(bannerInfos.size() - 1).getUrl()));
            for (int i = 0; i < bannerInfos.size(); i++) {
                bannerImages.add(BannerViewFactory.createBannerView(getActivity(), bannerInfos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            bannerImages.add(BannerViewFactory.createBannerView(getActivity(), bannerInfos.get(0).getUrl()));
        }

        // 设置循环
        cyclePager.setLoop(true);

        // 设置图片轮换
        cyclePager.setData(bannerImages, bannerInfos, bannerClickListener);

        cyclePager.setAutoPlay(true);

        // 设置轮换时间
        cyclePager.setInterval(5000);

        // 初始化有多少个实心点
        cyclePager.initIndicatorLayout();

    }

    private OnItemClickListener bannerClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ImageItem item, int position, View imageView) {
            // Acts only in loop mode. The click position counts the prepended copy of the last
            // banner, so position-1 indexes bannerData: with A, B, C, a click on A at position 1
            // reads entry 0.
            if (cyclePager.isLoop()) {
                String type= (String) bannerData.get(position-1).get("type");
                // Type 2 opens content as a web page titled by title, type 1 opens the commodity
                // detail with content as commodity_id, and type 3 opens search with type 2 and
                // content; any other type does nothing.
                if(type.equals("2")){
                    WebInfo web = new WebInfo();
                    web.webtitle = (String) bannerData.get(position-1).get("title");
                    web.weburl = (String) bannerData.get(position-1).get("content");
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundlea = new Bundle();
                    bundlea.putSerializable("webinfo", web);
                    intent.putExtras(bundlea);
                    startActivity(intent);
                }else if(type.equals("1")){
                    Intent intent1 = new Intent(getActivity(), CommodityDetailActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("commodity_id", (String) bannerData.get(position-1).get("content"));
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }else if(type.equals("3")){
                    // 跳转到搜索列表
                    Intent intent2 = new Intent(getActivity(),SearchActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type","2");
                    bundle2.putString("content", (String) bannerData.get(position-1).get("content"));
                    intent2.putExtras(bundle2);
                    startActivity(intent2);

                }

            }
        }

    };
    //初始化加载图片
    private void initImageLoader(){
        // Sets loading, empty-URI and failure placeholders, with memory and disk caching for every
        // image the shared ImageLoader shows.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        // LIFO processing loads the most recently requested images first; cached files are named
        // by MD5, and only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options)
                .threadPriority(3)
                 .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialises the global ImageLoader singleton used by the app's image views.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Duration in milliseconds shared by the rotate, scale and translate parts of a fly animation.
     */
    private int animationDuration = 1000;//动画运动的时间

    /**
     * Full-screen overlay on the decor view that holds the flying images; created in init() and
     * emptied by ClearHandler and onLowMemory.
     */
    FrameLayout animationLayer = null;

    /**
     * Created with no Looper argument, so it delivers messages on the thread that constructs the
     * fragment.
     */
    Handler clearHandler=new ClearHandler(this);

    /**
     * Count of fly animations started and not yet ended; the layer is cleared only when it drops
     * to 0.
     */
    int number=0;

    /**
     * Set while an earlier fly may still be on the layer; playFlyAnimation then clears the layer
     * before starting, and ClearHandler resets the flag.
     */
    boolean animating=false;




    final void playFlyAnimation(Drawable drawable,int[] startLocation,int position){
        // With no earlier fly the animation just starts; otherwise leftover views are removed
        // first, and animating ends up true whether or not that succeeds.
        if(!animating){
            runFlyAnimation(drawable,startLocation,position);
        }else {
            try {
                animationLayer.removeAllViews();
                animating=false;
                runFlyAnimation(drawable,startLocation,position);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                animating=true;
            }
        }
    }

    /**
     * 创建动画层
     */
    private FrameLayout createAnimationLayer() {
        // Attached to the window's decor view so flying images draw above the whole fragment
        // layout and can travel to the button.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayer = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayer.setLayoutParams(lp);
        animLayer.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayer);
        return animLayer;
    }


    /**
     * 把需要执行动画的view加到动画层的起点坐标处
     */
    private View addAtPosition(ViewGroup animLayer, View view, int[] startLocation) {
        int x = startLocation[0];
        int y = startLocation[1];
        // The view is added first, then sized to 90 dp square and placed with margins at the start
        // coordinates.
        animLayer.addView(view);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(getActivity(),90), dpToPx(getActivity(),90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5,5,5,5);
        view.setLayoutParams(lp);
        return view;
    }


    private int dpToPx(Context context,float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 90 dp at density 3 gives 270.5, which is truncated to 270.
        return (int) (scale * dipValue + 0.5f);
    }

    /**
     * 根据起点位置，创建小球位移动画
     * @param drawable 小球的原型，
     * @param startLocation 起点位置
     */
    private void runFlyAnimation(Drawable drawable, final int[] startLocation,int position){
        // Shrinks from 1.5 times its size to nothing around a pivot at 10% of its own width and
        // height; fillAfter keeps the end state.
        Animation scaleAnimation=new ScaleAnimation(1.5f,0f,1.5f,0f,Animation.RELATIVE_TO_SELF,0.1f, Animation.RELATIVE_TO_SELF,0.1f);
        scaleAnimation.setDuration(animationDuration);
        scaleAnimation.setFillAfter(true);

        ImageView ballImage = new ImageView(getActivity());//创建一个imageview用来显示缩放后的小球图标
        ballImage.setImageDrawable(drawable);
        final View view = addAtPosition(animationLayer, ballImage, startLocation);
        view.setAlpha(0.6f);
        // The target is lndianaButton's position in the window.
        int endLocation[]=new int[2];
        lndianaButton.getLocationInWindow(endLocation);

        int desX=endLocation[0];
        // Vertical travel is the button's y minus the start y, while horizontal travel is the
        // button's window x itself. For example, a button at (330, 1800) and a start y of 600 give
        // dx 330 and dy 1200.
        int desY=endLocation[1]-startLocation[1];

        Animation translateAnim;
        // Even positions travel the full dx and odd ones dx/3.3, so with dx 330 an odd item moves
        // 100 px across.
        if(position%2==0){
             translateAnim= new TranslateAnimation(0, desX,0 , desY);
        }else {
             translateAnim = new TranslateAnimation(0, desX/3.3f,0 , desY);

        }
        Animation rotate = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(animationDuration);
        translateAnim.setDuration(animationDuration);
        // Passing true makes all three parts share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(rotate); //让它旋转
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            //动画完成后所执行的代码
            @Override
            public void onAnimationEnd(Animation animation) {
                // The last animation to end hands cleanup to clearHandler, which empties the layer
                // and sets animating back to false.
                number--;
                if(number==0){
                    animating=true;
                    clearHandler.sendEmptyMessage(0);
                }
            }
        });
        // Starts on the view that addAtPosition already placed at the start point.
        view.startAnimation(set);
    }



    @Override
    public void onLowMemory() {
        // Frees the flying views under memory pressure; any failure is only printed.
        animating=true;
        try {
            animationLayer.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
        animating=false;
        super.onLowMemory();
    }

    @Override
    public void onRefresh() {
        // Pulls during a running page-one load are ignored; otherwise paging restarts from offset
        // 0 with the current sort.
        if(!loading){
            offset=0;

            AppLog.logError("类型："+type);
            loadGoods(type);

        }

    }

    private void scheduleDelayedTask() {
        // Runs the update check 100 ms later on the current thread's looper, after onCreateView
        // has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 自动检查更新
                new AppUpdater(getActivity()).startUpdateCheck();
            }
        }, 100L);
    }

}

/*
 * Shows one commodity period's detail screen, loaded by a POST to a goods-detail endpoint with the
 * period id from the arguments and, when a user sid is stored, the user id. The response's info
 * status, kept in commodityType, picks one of three screens: type "1" open for joining with a
 * progress bar and join buttons, type "2" counting down, and type "3" showing the winner. Each
 * type fills shared views, the user's codes, the record list adapter and the banner carousel.
 * Click handlers later read commodityType and the matching detail object. A Handler tick chain
 * reloads the detail once a counter runs out, and a load-more request pages extra records into the
 * same list.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.detailed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.ImageItem;
import com.oblarel.NewCloudApp.jiuwei44283.model.GoodsDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.KeyInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.ParticipantInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.WebInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LndianaDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LoginActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.NextCommodityActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.SunSharingActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.ToAnnounceActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.WebActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CommodityDetailAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.BannerViewFactory;
import com.oblarel.NewCloudApp.jiuwei44283.util.CountdownFinishListener;
import com.oblarel.NewCloudApp.jiuwei44283.util.CountdownView;
import com.oblarel.NewCloudApp.jiuwei44283.util.CycleViewPager;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.MyListView;
import com.oblarel.NewCloudApp.jiuwei44283.util.OnItemClickListener;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.PurchaseCallback;
import com.oblarel.NewCloudApp.jiuwei44283.util.PurchasePopup;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *商品详情页的fragment
 * */
public class CommodityFragment extends BaseTitleFragment implements CountdownFinishListener {

    /**
     * Inflated once and then reused across onCreateView calls, so every view field below keeps
     * pointing into this same tree.
     */
    private View rootView;
    CycleViewPager bannerPager;
    TextView winTimeText;
    TextView winPeriodText;
    TextView winNoText;
    TextView winUserIdText;
    TextView winAddressText;
    TextView winNameText;
    TextView commodityNumberText;
    CountdownView countdownView;
    TextView fromTimeText;
    TextView commodityTimeText;
    TextView nameText;
    TextView noText;
    TextView totalText;
    TextView passengersText;
    TextView twoNoText;
    private Button calculationButton;
    private Button winCalculationButton;
    private ImageView returnIcon;
    ImageView arrowIcon;
    ImageView portraitIcon;
    ProgressBar progressBar;
    MyListView listView;
    ScrollView detailScrollView;
    RelativeLayout noPeriodLayout;
    RelativeLayout noLoginLayout;
    RelativeLayout joinInfoRelative;
    LinearLayout numbersLayout;
    LinearLayout timesLayout;
    private LinearLayout joinInfoLayout;
    TextView yourJoinText;
    TextView numOneText;
    TextView numTwoText;
    TextView numThreeText;
    TextView numFourText;
    TextView numFiveText;
    TextView numSixText;
    TextView numMoreText;
    TextView footText;
    LinearLayout joinButtonLayout;
    LinearLayout gotoLayout;
    private Button joinButton;
    Button balanceButton;
    private Button immediatelyButton;
    LinearLayout loadLayout;
    RelativeLayout threeAbroadLayout;
    RelativeLayout twoLayout;
    RelativeLayout oneLayout;
    private RelativeLayout recordsLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout announceLayout;
    private RelativeLayout picLayout;
    private final int defaultType = 0;
    /**
     * The pager's page views, rebuilt by initialize with one wrap-around copy at each end, so it
     * always holds two more entries than bannerItems.
     */
    private List<ImageView> bannerViews = new ArrayList<>();
    /**
     * One ImageItem per banner image, in server order; passed to the pager next to bannerViews.
     */
    private List<ImageItem> bannerItems = new ArrayList<>();
    /**
     * The user's codes for this period, parsed from the detail's codeList; only the first six are
     * written into the fixed number slots.
     */
    List<KeyInfo> participants = new ArrayList<>();
    /**
     * Filled only when the detail status is "3". The winner-page clicks read its goodsId.
     */
    LotteryDetail winnerCommodity = new LotteryDetail();
    /**
     * Filled only when the detail status is "1". showJoinDialog always reads its sumTimes and
     * participantNum, whatever the current type.
     */
    GoodsDetail joinableCommodity = new GoodsDetail();
    /**
     * Filled only when the detail status is "2". Its countdown, in seconds, drives both the
     * countdown view and the handler counter.
     */
    PeriodDetail newestCommodity = new PeriodDetail();
    /**
     * Record rows for the list. Each detail response replaces this list and builds a new adapter
     * on it; loadNextPage appends further pages to it.
     */
    List<ParticipantInfo> items = new ArrayList<>();
    /**
     * Each map's "img_path" value becomes one banner image in initialize.
     */
    List<Map<String, String>> imageInfos = new ArrayList<>();                            //轮播图
    /**
     * Read from the "commodity_id" argument. It is sent as nper_id on detail and paging requests
     * and is appended to the calculation page URL.
     */
    String nper_id;
    /**
     * Empty until a "200" detail response sets it, so until then the type-dependent click cases
     * match no branch.
     */
    String commodityType = "";                                                                    //商品类型
    /**
     * The codeListNum of the last parsed detail; a value above zero is what reveals the user's
     * join block.
     */
    int userPeriodCount;
    /**
     * Tracks whether the records times panel is open; flipped on each tap of the records row,
     * which also swaps the arrow icon.
     */
    boolean recordsExpanded = false;
    /**
     * Milliseconds left in the handler's reload chain; decremented by 1000 on each tick and
     * reloads the detail at zero or below.
     */
    int countdownMillis;
    private PurchasePopup joinPopup;
    /**
     * Read from PreferencesStore in onCreateView before the first loadDetail; an empty value means
     * no uid is sent with requests.
     */
    private String userSid;
    private int initialPage = 1;
    /**
     * Last records page requested; loadNextPage increments it before sending, so the first
     * load-more asks for page 2.
     */
    private int page = 1;
    int moveCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the period id is taken from the arguments; with no arguments nper_id stays null.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            nper_id = bundle.getString("commodity_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and the first load started only on the first call; later calls,
        // such as after the fragment's view is recreated, hand back the existing tree and keep its
        // state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.commodity_detail_fragment, container, false);
            // init must run before the visibility calls below, since it is what assigns
            // noLoginLayout, noPeriodLayout and joinInfoRelative.
            init();
            // Sets up the global Universal Image Loader instance that the banner views may rely
            // on, before loadDetail can lead to initialize.
            initImageLoader();
            // A non-empty sessionId shows the "no period" block and a missing one shows the login
            // prompt. The join block stays hidden either way until a response reports codes for
            // this user.
            if(sessionId != null && !sessionId.equals("")){
                noLoginLayout.setVisibility(View.GONE);
                joinInfoRelative.setVisibility(View.GONE);
                noPeriodLayout.setVisibility(View.VISIBLE);
            }else{
                noLoginLayout.setVisibility(View.VISIBLE);
                noPeriodLayout.setVisibility(View.GONE);
                joinInfoRelative.setVisibility(View.GONE);
            }
            // userSid must be set before loadDetail, which calls equals on it.
            userSid = PreferencesStore.getInstance(getActivity()).getUserSid();
            loadDetail();                                                                    //加载数据
        }
        // A reused root view may still be attached to the container of an earlier call. Android
        // throws IllegalStateException when a view with a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /*所需初始化成员*/
    public void init() {
        // Each lookup is against rootView, so init needs the inflated layout; the countdown view
        // reports its end to this fragment's onFinish.
        winTimeText = (TextView) rootView.findViewById(R.id.tv_win_time);
        winPeriodText = (TextView) rootView.findViewById(R.id.tv_win_period);
        winNoText = (TextView) rootView.findViewById(R.id.tv_win_user_nperid);
        winUserIdText = (TextView) rootView.findViewById(R.id.tv_win_uiser_id);
        winAddressText = (TextView) rootView.findViewById(R.id.tv_win_address);
        winNameText = (TextView) rootView.findViewById(R.id.tv_win_username);
        commodityNumberText = (TextView) rootView.findViewById(R.id.tv_commdity_number);
        commodityTimeText = (TextView) rootView.findViewById(R.id.tv_commodity_time);
        winCalculationButton = (Button) rootView.findViewById(R.id.btn_commodity_win_calculation);
        listView = (MyListView) rootView.findViewById(R.id.mlv_commodity_lsit);
        detailScrollView = (ScrollView) rootView.findViewById(R.id.sv_commodity_dateil);
        noPeriodLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_no_period);
        noLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_no_login);
        nameText = (TextView) rootView.findViewById(R.id.tv_comm_name);
        noText = (TextView) rootView.findViewById(R.id.tv_comm_no);
        totalText = (TextView) rootView.findViewById(R.id.comm_detail_total);
        fromTimeText = (TextView) rootView.findViewById(R.id.tv_commodity_from_time);
        passengersText = (TextView) rootView.findViewById(R.id.tv_commodityassengers);
        twoNoText = (TextView) rootView.findViewById(R.id.tv_comm_two_no);
        countdownView = (CountdownView) rootView.findViewById(R.id.cv_commodity_countdown);
        countdownView.setOnCountdownFinishListener(this);
        calculationButton = (Button) rootView.findViewById(R.id.btn_commodity_calculation);
        balanceButton = (Button) rootView.findViewById(R.id.btn_commodity_detail_balance);
        joinButton = (Button) rootView.findViewById(R.id.btn_commodity_detail_jion);
        immediatelyButton = (Button) rootView.findViewById(R.id.btn_immediately);
        returnIcon = (ImageView) rootView.findViewById(R.id.iv_commodity_return);
        portraitIcon = (ImageView) rootView.findViewById(R.id.iv_commodity_portrait);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_com_arrow);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_commoditydate_progressbar);
        numbersLayout = (LinearLayout) rootView.findViewById(R.id.ll_com_num);
        joinInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_com_join);
        joinInfoRelative = (RelativeLayout)rootView.findViewById(R.id.rl_commodity_join);
        yourJoinText = (TextView) rootView.findViewById(R.id.tv_com_you_join);
        numOneText = (TextView) rootView.findViewById(R.id.tc_com_numone);
        numTwoText = (TextView) rootView.findViewById(R.id.tc_com_numtwo);
        numThreeText = (TextView) rootView.findViewById(R.id.tc_com_numthree);
        numFourText = (TextView) rootView.findViewById(R.id.tc_com_numfour);
        numFiveText = (TextView) rootView.findViewById(R.id.tc_com_numfive);
        numSixText = (TextView) rootView.findViewById(R.id.tc_com_numsix);
        numMoreText = (TextView) rootView.findViewById(R.id.tc_com_nummore);
        footText = (TextView) rootView.findViewById(R.id.footview_text);
        joinButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_commodity_jion);
        gotoLayout = (LinearLayout) rootView.findViewById(R.id.ll_commodity_goto);
        timesLayout = (LinearLayout) rootView.findViewById(R.id.ll_comm_times);
        recordsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_comm_recrods);
        threeAbroadLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_three_abroad);
        twoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_two);
        oneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_commodity_one);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_com_detail_share);
        announceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_com_detail_ann);
        picLayout = (RelativeLayout) rootView.findViewById(R.id.rl_com_detail_pic);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.ll_lndiana_load);

        // Every clickable view shares clickListener, which dispatches on the view id, so any new
        // clickable id needs both a case there and a registration here.
        calculationButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);
        balanceButton.setOnClickListener(clickListener);
        returnIcon.setOnClickListener(clickListener);
        announceLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        picLayout.setOnClickListener(clickListener);
        immediatelyButton.setOnClickListener(clickListener);
        winCalculationButton.setOnClickListener(clickListener);
        noLoginLayout.setOnClickListener(clickListener);
        recordsLayout.setOnClickListener(clickListener);
        numMoreText.setOnClickListener(clickListener);
        loadLayout.setOnClickListener(clickListener);
    }

    //商品计算方法来的跳转
    public void openWebPage(String webtitle, String weburl) {
        // Packs title and URL into a WebInfo serialized under the "webinfo" key, the extra
        // WebActivity is started with.
        WebInfo info = new WebInfo();
        info.webtitle = webtitle;
        info.weburl = weburl;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo", info);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //跳转到公告界面的方法
    public void openAnnounce(String goodsId) {
        // Passes the goods id under the key "good_id" to ToAnnounceActivity; a null id is passed
        // through as it is.
        Intent intent = new Intent(getActivity(), ToAnnounceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("good_id", goodsId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*点击事件监听*/
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids without a case do nothing.
            switch (v.getId()) {
                case R.id.iv_commodity_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.btn_commodity_calculation:
                    // Both calculation buttons open the same page: the stored calculation-details
                    // prefix followed by nper_id, so prefix "p?id=" and nper_id "12" give
                    // "p?id=12".
                    openWebPage(getResources().getString(R.string.commodity_detail_calculation), PreferencesStore.getInstance(getActivity()).getCalculationDetails() + nper_id);
                    break;
                case R.id.btn_commodity_win_calculation:
                    openWebPage(getResources().getString(R.string.commodity_detail_calculation), PreferencesStore.getInstance(getActivity()).getCalculationDetails() + nper_id);
                    break;
                case R.id.rl_commodity_no_login:
                    // Request code 0 is the one onActivityResult checks to swap the login prompt
                    // for the "no period" block after a successful login.
                    Intent intent = new Intent(getActivity(), LoginActivity.class); //去登录
                    startActivityForResult(intent, 0);                              //来这里实时监听登录操作
                    break;
                case R.id.tc_com_nummore:
                    // Opens the full code list shown behind numMoreText, with type "0", this
                    // period's id and an empty uid.
                    Intent moreInetnt = new Intent(getActivity(), LndianaDetailActivity.class);
                    Bundle moreBundle = new Bundle();
                    moreBundle.putString("type", "0");
                    moreBundle.putString("nper_id", nper_id);
                    moreBundle.putString("uid", "");
                    moreInetnt.putExtras(moreBundle);
                    startActivity(moreInetnt);
                    break;
                case R.id.rl_com_detail_pic:
                    // The picture, announce, share and next-period cases read commodityType, which
                    // is set only by a successful detail response. The id passed on is goodsId for
                    // each type. For any other type no page is opened.
                    if (commodityType.equals("1")) {
                        openWebPage(getResources().getString(R.string.commodity_detail_pic), PreferencesStore.getInstance(getActivity()).getGraphicDetails() + joinableCommodity.goodsId);
                    } else if (commodityType.equals("2")) {
                        openWebPage(getResources().getString(R.string.commodity_detail_pic), PreferencesStore.getInstance(getActivity()).getGraphicDetails() + newestCommodity.goodsId);
                    } else if (commodityType.equals("3")) {
                        openWebPage(getResources().getString(R.string.commodity_detail_pic), PreferencesStore.getInstance(getActivity()).getGraphicDetails() + winnerCommodity.goodsId);
                    }
                    break;

                case R.id.rl_com_detail_ann:
                    if (commodityType.equals("1")) {
                        openAnnounce(joinableCommodity.goodsId);
                    } else if (commodityType.equals("2")) {
                        openAnnounce(newestCommodity.goodsId);
                    } else if (commodityType.equals("3")) {
                        openAnnounce(winnerCommodity.goodsId);
                    }
                    break;
                case R.id.rl_com_detail_share:
                    // The share screen always gets type "4". When commodityType matches none of
                    // the three values, no "share" extra is added but the screen still opens.
                    Intent intents = new Intent(getActivity(), SunSharingActivity.class);
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("type", "4");
                    if (commodityType.equals("1")) {
                        shareBundle.putString("share", joinableCommodity.goodsId);
                    } else if (commodityType.equals("2")) {
                        shareBundle.putString("share", newestCommodity.goodsId);
                    } else if (commodityType.equals("3")) {
                        shareBundle.putString("share", winnerCommodity.goodsId);
                    }
                    intents.putExtras(shareBundle);
                    startActivity(intents);
                    break;
                case R.id.rl_comm_recrods:
                    // First tap shows the times panel with the up arrow, the next hides it with
                    // the lower arrow, and so on.
                    if (recordsExpanded == false) {
                        timesLayout.setVisibility(View.VISIBLE);
                        arrowIcon.setBackgroundResource(R.drawable.up_arrow);
                        recordsExpanded = true;
                    } else {
                        arrowIcon.setBackgroundResource(R.drawable.lower_arrow);
                        timesLayout.setVisibility(View.GONE);
                        recordsExpanded = false;
                    }
                    break;
                case R.id.btn_commodity_detail_balance:
                    // The balance and join buttons differ only in the pay type handed to the
                    // popup, "2" for balance and "1" for join.
                    showJoinDialog("2");
                    break;
                case R.id.btn_commodity_detail_jion:
                    showJoinDialog("1");
                    break;
                case R.id.btn_immediately:
                    // Only the countdown and winner types look up a next period, by goodsId; for
                    // type "1" or no type the tap does nothing.
                    if (commodityType.equals("2")) {
                        requestNextCommodity(newestCommodity.goodsId);
                    } else if (commodityType.equals("3")) {
                        requestNextCommodity(winnerCommodity.goodsId);
                    }
                    break;
                case R.id.ll_lndiana_load:
                    // Each tap sends one paging request; loadLayout is hidden once a page comes
                    // back empty.
                    loadNextPage();
                    break;
            }
        }
    };

    /*加入的弹窗设置监听器*/
    public void showJoinDialog(String payType) {
        // The remaining count is sumTimes minus participantNum: "100" and "40"
        // leave 60. Both strings must parse as integers, or Integer.valueOf throws
        // NumberFormatException. The popup is anchored to ll_commodity_detail, which is looked up
        // in the hosting activity, not in rootView.
        int commodityCount = Integer.valueOf(joinableCommodity.sumTimes) - Integer.valueOf(joinableCommodity.participantNum);
        // The popup receives the pay type, the remaining count and the whole joinableCommodity, so
        // it works from the values of the last type "1" response.
        joinPopup = new PurchasePopup(getActivity(), payType, commodityCount, joinableCommodity);
        joinPopup.showAtLocation((View) getActivity().findViewById(R.id.ll_commodity_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A result of "2" from the popup closes the hosting activity; any other result leaves this
        // screen open.
        joinPopup.setCallback(new PurchaseCallback() {
            @Override
            public void onPurchased(String result) {
                if (result.equals("2")) {
                    getActivity().finish();
                }
            }
        });
    }

    //实时监听登陆操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login screen started with request code 0 changes
        // anything. It hides the login prompt and shows the "no period" block without reloading
        // the detail.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            noLoginLayout.setVisibility(View.GONE);
            noPeriodLayout.setVisibility(View.VISIBLE);
        }
    }

    /*向服务器请求数据方法*/
    public void loadDetail() {
        // The progress indicator shown here is dismissed at the start of detailListener, so only a
        // response handled there removes it.
        showProgress(getResources().getString(R.string.general_load), true);
        // nper_id is always sent; uid only when a user sid is stored, so a logged-out request
        // carries just the period id.
        Map<String, String> params = new HashMap<>();
        params.put("nper_id", nper_id);
        if(!userSid.equals(""))
            params.put("uid",PreferencesStore.getInstance(getActivity()).getUserId());
        // The reply goes to detailListener and failures to errorListener; this method is called
        // from onCreateView and again by the handler when its counter runs out.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/Goods/goodsDetail", detailListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /*商品详情界面监听*/
    public Response.Listener<String> detailListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String jsonString) {
            parseDetail(jsonString);
        }

        public void parseDetail(String jsonString) {
            // Progress is dismissed before the code is checked, so it also closes for codes that
            // change nothing else.
            dismissProgress();
            AppLog.logError("商品详情：" + jsonString);
            // Code "200" fills the screen, "127" shows the server message and leaves the screen,
            // and any other code leaves the screen as it was.
            String code = ResponseParser.getCode(jsonString);
            if (code.equals("200")) {
                // Stored in the field so the click handlers later pick the matching detail object;
                // only "1", "2" and "3" fill anything.
                commodityType = ResponseParser.getInfoStatus(jsonString);
                if (commodityType.equals("3")) {
                    // Winner state: the winner detail supplies the record list, banner images, the
                    // user's codes, the portrait and the winning number fields.
                    winnerCommodity = ResponseParser.parseLuckyDetail(jsonString);
                    items = ResponseParser.parseUserRecordList(winnerCommodity.participantRecord);
                    // A new adapter is built on the fresh items list on every load, so rows paged
                    // in by an earlier loadNextPage are dropped.
                    adapter = new CommodityDetailAdapter(items, getActivity(), callback);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    imageInfos = ResponseParser.parseBannerImages(winnerCommodity.img_path);
                    userPeriodCount = winnerCommodity.codeListNum;
                    // With no codes for this user the login or "no period" block set in
                    // onCreateView or onActivityResult stays as it was.
                    if (userPeriodCount > 0) {
                        AppLog.logError(winnerCommodity.codeList);
                        yourJoinText.setText(getString(R.string.commodity_detail_period_your, userPeriodCount));
                        participants = ResponseParser.parseCodeArray(winnerCommodity.codeList);
                        joinInfoRelative.setVisibility(View.VISIBLE);
                        noLoginLayout.setVisibility(View.GONE);
                        noPeriodLayout.setVisibility(View.GONE);
                        // Up to six codes are written into fixed slots. numbersLayout is made
                        // visible from three codes on, and numMoreText from seven codes on;
                        // numMoreText opens the full list. Each code is shown offset by 10000000,
                        // so code "25" is displayed as "10000025". Every code must parse
                        // as an integer.
                        int numberCount = participants.size();
                        if(numberCount == 1){
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                        }
                        else if(numberCount == 2){
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                        }
                        else if(numberCount == 3){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                        }
                        else if(numberCount == 4){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                        }
                        else if(numberCount == 5){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                        }
                        else if(numberCount == 6){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                            numSixText.setText(""+(10000000 + Integer.valueOf(participants.get(5).code)));
                        }
                        else if(numberCount > 6){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                            numSixText.setText(""+(10000000 + Integer.valueOf(participants.get(5).code)));
                            numMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                    nameText.setText(winnerCommodity.name);
                    String userFace = winnerCommodity.user_face;
                    // A non-empty user_face is fetched through Volley's ImageLoader with the
                    // shiwan drawable for both loading and error; an empty one sets the watch
                    // drawable as the background instead.
                    if(!userFace.equals("")){
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(portraitIcon, R.drawable.shiwan, R.drawable.shiwan);
                        VolleyManager.getInstance().getImageLoader().get(userFace,listener);
                    }
                    else{
                        portraitIcon.setBackgroundResource(R.drawable.watch);
                    }
                    // announceTime is parsed as an int for formatFullTime, while nperCreateTime is
                    // parsed as a long for formatShortTime and formatDate; each must be a plain
                    // number string.
                    DateUtil dateUtil = new DateUtil();
                    winTimeText.setText("" + getString(R.string.commodity_win_time, dateUtil.formatFullTime(Integer.valueOf(winnerCommodity.announceTime))));
                    winPeriodText.setText(getString(R.string.commodity_win_period, winnerCommodity.luckJoinNum));
                    // The period id gets the same 10000000 offset as the user codes, so nper_id
                    // "12" is shown as 10000012.
                    winNoText.setText(getString(R.string.commodity_win_no, 10000000+ Integer.valueOf(winnerCommodity.nper_id)));
                    winUserIdText.setText(getString(R.string.commodity_win_id, winnerCommodity.luckUid));
                    AppLog.logError("获奖用户IP: " +winnerCommodity.regIp);
                    winAddressText.setText(getString(R.string.commodity_win_address, winnerCommodity.regIp));
                    winNameText.setText(getString(R.string.commodity_win_name, winnerCommodity.nickName));
                    // The winning number also gets the 10000000 offset, so luck_num "7" is shown
                    // as "10000007".
                    commodityNumberText.setText("" + (10000000+Integer.valueOf(winnerCommodity.luck_num)));
                    fromTimeText.setText(getString(R.string.commodity_detail_from_time, dateUtil.formatShortTime(Long.valueOf(winnerCommodity.nperCreateTime))));
                    commodityTimeText.setText(dateUtil.formatDate(Long.valueOf(winnerCommodity.nperCreateTime)));
                    // Only the winner panel and the go-to-next-period row remain visible; the join
                    // buttons and the other two panels are hidden.
                    joinButtonLayout.setVisibility(View.GONE);
                    gotoLayout.setVisibility(View.VISIBLE);
                    oneLayout.setVisibility(View.GONE);
                    twoLayout.setVisibility(View.GONE);
                    threeAbroadLayout.setVisibility(View.VISIBLE);
                } else if (commodityType.equals("2")) {
                    // Countdown state: the record list, banner images and the user's codes come
                    // from newestCommodity.
                    newestCommodity = ResponseParser.parseCountdownDetail(jsonString);
                    items = ResponseParser.parseUserRecordList(newestCommodity.participantRecord);
                    imageInfos = ResponseParser.parseBannerImages(newestCommodity.img_path);
                    // The adapter is built here but set on the list only after the code slots are
                    // filled.
                    adapter = new CommodityDetailAdapter(items, getActivity(), callback);
                    userPeriodCount = newestCommodity.codeListNum;
                    if (userPeriodCount > 0) {
                        yourJoinText.setText(getString(R.string.commodity_detail_period_your, userPeriodCount));
                        participants = ResponseParser.parseCodeArray(newestCommodity.codeList);
                        joinInfoRelative.setVisibility(View.VISIBLE);
                        noLoginLayout.setVisibility(View.GONE);
                        noPeriodLayout.setVisibility(View.GONE);
                        // Same slot rules and 10000000 offset as the type "3" branch, filled from
                        // newestCommodity.codeList.
                        int numberCount = participants.size();
                        if(numberCount == 1){
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                        }
                        else if(numberCount == 2){
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                        }
                        else if(numberCount == 3){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                        }
                        else if(numberCount == 4){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                        }
                        else if(numberCount == 5){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                        }
                        else if(numberCount == 6){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                            numSixText.setText(""+(10000000 + Integer.valueOf(participants.get(5).code)));
                        }
                        else if(numberCount > 6){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                            numSixText.setText(""+(10000000 + Integer.valueOf(participants.get(5).code)));
                            numMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    twoNoText.setText(getString(R.string.newest_no, 10000000+ Integer.valueOf(newestCommodity.nper_id)));
                    AppLog.logError("  "+newestCommodity.countdown);
                    // countdown is in seconds and the view takes milliseconds, so 30 becomes
                    // 30000.
                    countdownView.start(newestCommodity.countdown * 1000);           //把抓取到的倒计时的毫秒放在这里进内存，便于进行倒计时显示
                    // The handler count starts 10 seconds above the server's remaining time. For
                    // example, countdown 30 starts the view at 30000 ms and sets countdownMillis
                    // to 40000. The condition below holds whenever countdown is 0 or more.
                    countdownMillis = 10 * 1000 + newestCommodity.countdown * 1000;
                    if (countdownMillis >= 10 * 1000) {
                        // Starts the handler chain with a what-1 message one second from now. A
                        // reload that again returns type "2" starts another chain this way.
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1 * 1000);                 //倒计时个位数转换延时发送时间间隔
                    }
                    DateUtil dateUtil = new DateUtil();
                    fromTimeText.setText(getString(R.string.commodity_detail_from_time, dateUtil.formatShortTime(Long.valueOf(newestCommodity.nperCreateTime))));
                    commodityTimeText.setText(dateUtil.formatDate(Long.valueOf(newestCommodity.nperCreateTime)));

                    nameText.setText(newestCommodity.name);
                    // Shows the countdown panel and the next-period row and hides the join buttons
                    // and the other two panels.
                    gotoLayout.setVisibility(View.VISIBLE);
                    joinButtonLayout.setVisibility(View.GONE);
                    oneLayout.setVisibility(View.GONE);
                    twoLayout.setVisibility(View.VISIBLE);
                    threeAbroadLayout.setVisibility(View.GONE);
                } else if (commodityType.equals("1")) {
                    // Joinable state: the record list, banner images and codes come from
                    // joinableCommodity, as does the data showJoinDialog reads later.
                    joinableCommodity = ResponseParser.parseGoodsDetail(jsonString);
                    items = ResponseParser.parseUserRecordList(joinableCommodity.participantRecord);
                    imageInfos = ResponseParser.parseBannerImages(joinableCommodity.img_path);
                    adapter = new CommodityDetailAdapter(items, getActivity(), callback);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    userPeriodCount = joinableCommodity.codeListNum;
                    if (userPeriodCount > 0) {
                        yourJoinText.setText(getString(R.string.commodity_detail_period_your, userPeriodCount));
                        participants = ResponseParser.parseCodeArray(joinableCommodity.codeList);
                        joinInfoRelative.setVisibility(View.VISIBLE);
                        noLoginLayout.setVisibility(View.GONE);
                        noPeriodLayout.setVisibility(View.GONE);
                        // Same slot rules and 10000000 offset as the type "3" branch, filled from
                        // joinableCommodity.codeList.
                        int numberCount = participants.size();
                        if(numberCount == 1){
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                        }
                        else if(numberCount == 2){
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                        }
                        else if(numberCount == 3){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                        }
                        else if(numberCount == 4){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                        }
                        else if(numberCount == 5){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                        }
                        else if(numberCount == 6){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                            numSixText.setText(""+(10000000 + Integer.valueOf(participants.get(5).code)));
                        }
                        else if(numberCount > 6){
                            numbersLayout.setVisibility(View.VISIBLE);
                            numOneText.setText(""+(10000000 + Integer.valueOf(participants.get(0).code)));
                            numTwoText.setText(""+(10000000 + Integer.valueOf(participants.get(1).code)));
                            numThreeText.setText(""+(10000000 + Integer.valueOf(participants.get(2).code)));
                            numFourText.setText(""+(10000000 + Integer.valueOf(participants.get(3).code)));
                            numFiveText.setText(""+(10000000 + Integer.valueOf(participants.get(4).code)));
                            numSixText.setText(""+(10000000 + Integer.valueOf(participants.get(5).code)));
                            numMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                    nameText.setText(joinableCommodity.name);
                    // The period number uses the same 10000000 offset, so nper_id "5" is shown as
                    // 10000005.
                    noText.setText(getString(R.string.newest_no, 10000000+Integer.valueOf(joinableCommodity.nper_id)));
                    totalText.setText(getString(R.string.commodity_total_assengers, joinableCommodity.sumTimes));
                    // This uses the same remaining-count formula as showJoinDialog. The bar's
                    // maximum is sumTimes and its progress is participantNum, for example 40 of 100.
                    int count = Integer.valueOf(joinableCommodity.sumTimes) - Integer.valueOf(joinableCommodity.participantNum);
                    int joined = Integer.valueOf(joinableCommodity.participantNum);
                    int total = Integer.valueOf(joinableCommodity.sumTimes);
                    passengersText.setText(getString(R.string.product_surplus_assengers, count));
                    DateUtil dateUtil = new DateUtil();
                    fromTimeText.setText(getString(R.string.commodity_detail_from_time, dateUtil.formatShortTime(Long.valueOf(joinableCommodity.nperCreateTime))));
                    commodityTimeText.setText(dateUtil.formatDate(Long.valueOf(joinableCommodity.nperCreateTime)));
                    // The maximum is set before the progress because a ProgressBar clamps progress
                    // to its current maximum; in the other order a progress of 40 against an older
                    // maximum of 20 would be cut to 20.
                    progressBar.setMax(total);
                    progressBar.setProgress(joined);

                    // deposerType "2" and "1" pick the balance button label. Any other value leaves
                    // the label as it was.
                    if (joinableCommodity.deposerType.equals("2")) {
                        balanceButton.setText(getActivity().getResources().getString(R.string.commodity_detail_ten_balance));
                    } else if (joinableCommodity.deposerType.equals("1")) {
                        balanceButton.setText(getActivity().getResources().getString(R.string.commodity_detail_one_balance));
                    }
                    // Only this state shows the join and balance buttons and the first panel; the
                    // next-period row and the other two panels are hidden.
                    joinButtonLayout.setVisibility(View.VISIBLE);
                    gotoLayout.setVisibility(View.GONE);
                    oneLayout.setVisibility(View.VISIBLE);
                    twoLayout.setVisibility(View.GONE);
                    threeAbroadLayout.setVisibility(View.GONE);
                }
                // These three steps run for any "200" reply, including a status other than "1",
                // "2" or "3".
                detailScrollView.setOnTouchListener(new CommodityScrollListener(CommodityFragment.this));
                loadLayout.setVisibility(View.VISIBLE);
                // initialize builds the banner from imageInfos and needs at least one image, since
                // it reads the first and last entries.
                initialize();
            } else if (code.equals("127")) {
                showMsg(ResponseParser.getMessage(jsonString));
                getActivity().onBackPressed();
            }
        }
    };

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. Its what-1
     * messages drive the reload counter set in the type "2" branch.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick takes 1000 ms off. A new message is posted only while the value is
                    // still above zero. A reload is requested once it reaches zero.
                    countdownMillis = countdownMillis - 1000;
                    if (countdownMillis > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }
                    if (countdownMillis <= 0) {                                                 //倒计时结束，重新加载详情
                        loadDetail();
                    }
                    break;
            }
            // Other message codes fall through to the base class unchanged.
            super.handleMessage(msg);
        }
    };

    /**
     * Does nothing when the countdown view ends; the reload comes from the handler chain instead,
     * which runs ten seconds longer.
     */
    @Override
    public void onFinish(CountdownView countdown) {
    }

    /**
     * Uses a separate paging endpoint and moreListener, with the same nper_id and optional uid
     * rules as loadDetail plus the incremented page number.
     */
    public void loadNextPage() {
        page++;
        Map<String, String> params = new HashMap<>();
        params.put("nper_id", nper_id);
        params.put("page", "" + page);
        if(!userSid.equals(""))
            params.put("uid",PreferencesStore.getInstance(getActivity()).getUserId());
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/Goods/AjaxGoodsDetail", moreListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * Built anew by each detail reply; moreListener notifies this adapter after changing items.
     */
    CommodityDetailAdapter adapter;
    public Response.Listener<String> moreListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String jsonString) {
            parseMore(jsonString);
        }
        // Code "200" with an empty page hides loadLayout so no further pages are asked for; a
        // non-empty page is appended to items, the list last handed to the adapter, which is then
        // notified.
        public void parseMore(String jsonString) {
            AppLog.logError("商品信息："+jsonString);
            String code  = ResponseParser.getCode(jsonString);
            if(code.equals("200")){
                List<ParticipantInfo> moreItems = ResponseParser.parseUserRecordList(ResponseParser.getParticipantRecord(jsonString));
                if(moreItems.size() == 0){
                    AppLog.logError("数据为零");
                    loadLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                else{
                    items.addAll(moreItems);
                    adapter.notifyDataSetChanged();
                }
            }
            else{
                // Any other code only shows the server message; the page counter has already moved
                // on.
                showMsg(ResponseParser.getMessage(jsonString));
            }
        }
    };

    //请求下一期商品
    public void requestNextCommodity(String goodsId) {
        // Only the goods id is sent, with no uid; the reply goes to nextListener.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "http://shop.example/index.php/api/Goods/nextNper", nextListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> nextListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String jsonString) {
            parseNextCommodity(jsonString);
        }

        // On "200" the next period's id is passed under "commodity_id", the same key onCreate
        // reads; otherwise the server message is shown.
        public void parseNextCommodity(String jsonString) {
            if (ResponseParser.getCode(jsonString).equals("200")) {
                String commodityId = ResponseParser.getNperId(jsonString);
                Intent intent = new Intent(getActivity(), NextCommodityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodity_id", commodityId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                showMsg(ResponseParser.getMessage(jsonString));
            }
        }
    };

    /*图片监听*/
    private OnItemClickListener bannerListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ImageItem imageItem, int position, View view) {
            if (bannerPager.isLoop()) {
            }
        }
    };

    /*轮播*/
    final void initialize() {
        // The pager is a child fragment looked up by id on each call, so the layout must hold it
        // under f_commod_detail_fragment.
        bannerPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.f_commod_detail_fragment);
        // Both lists are cleared first so a reload does not stack new banners onto the old ones.
        bannerItems.clear();
        bannerViews.clear();
        for (Map<String, String> bannerUrl : imageInfos) {
            ImageItem imageItem = new ImageItem();
            imageItem.setUrl(bannerUrl.get("img_path"));
            bannerItems.add(imageItem);
        }
        // The list is padded with a copy of the last image in front and of the first image behind,
        // so images A, B, C give views C, A, B, C, A, five views for three items, which lets the
        // looping pager wrap at both ends.
        bannerViews.add(BannerViewFactory.createBannerView(getActivity(), bannerItems.get(bannerItems.size() - 1).getUrl()));
        for (int i = 0; i < bannerItems.size(); i++) {
            bannerViews.add(BannerViewFactory.createBannerView(getActivity(), bannerItems.get(i).getUrl()));
        }
        bannerViews.add(BannerViewFactory.createBannerView(getActivity(), bannerItems.get(0).getUrl()));
        // Looping is switched on before setData and autoplay off after it; the indicator is built
        // last, once the data is in place.
        bannerPager.setLoop(true);
        bannerPager.setData(bannerViews, bannerItems, bannerListener);
        bannerPager.setAutoPlay(false);
        bannerPager.initIndicatorLayout();
    }
    private void initImageLoader() {
        // Sets stub, empty-URI and error drawables, and caches downloads both in memory and on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // Built on the application context, so the configuration does not hold this fragment's
        // activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(APP.appContext)
                .defaultDisplayImageOptions(options)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // This is the Universal Image Loader singleton, not the Volley ImageLoader used for the
        // portrait; it runs on each first inflation of this fragment's view.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

}

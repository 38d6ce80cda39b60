/*
 * Lists goods either for one category or for the latest batch, chosen by the "type" argument, and
 * lets the user put every listed item in the cart at once. onCreate reads title, cate_id and type.
 * onCreateView inflates the view once, wires it, opens the local GoodsDbHelper and fires one of
 * two POST requests. Both requests are answered by goodsListener, which replaces goods and
 * rebuilds the adapter and the count text. The "all" button checks the stored session id: with
 * none, it writes each item to the local cart table; otherwise it sends all items as one JSON
 * array to the server, and cartListener reports the outcome.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodSummary;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.SearchResultAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建描述：所有商品 +  分类下的所有商品
 **/

public class GeneralFragment extends BaseTitleFragment {
    /**
     * Recreated on each successful load. type is passed on so rows can behave according to the
     * list's source.
     */
    SearchResultAdapter adapter;
    TextView totalView;
    ListView listView;
    private ImageView returnView;
    private TextView nameView;
    private TextView allView;
    private String cateId;
    private String title;
    /**
     * "0" means category goods and "1" means the latest goods. Any other value loads nothing.
     */
    String type;
    private View rootView;
    /**
     * Starts empty, so tapping "all" before a load adds nothing locally, or sends an empty JSON
     * array when a session exists.
     */
    List<PeriodSummary> goods = new ArrayList<>();
    public CartJsonConverter dialog = new CartJsonConverter(getActivity());
    /**
     * Opened in onCreateView before any load, so it exists before the "all" button can be tapped.
     */
    GoodsDbHelper cartDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read here, before onCreateView, because onCreateView picks the request
        // from type and init shows title.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            cateId = args.getString("cate_id");
            type = args.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, wiring, the cart database and the first load happen once. Later calls reuse
        // the view and keep the list already shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.general_fragment, container, false);
            init();
            cartDao = new GoodsDbHelper(getActivity());
            // 获取分类下的所有商品
            if (type.equals("0"))
                loadCateGoods(cateId);
                // 获取最新10个商品
            else if (type.equals("1"))
                loadTenGoods();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        listView = (ListView) rootView.findViewById(R.id.mlv_general_list);
        returnView = (ImageView) rootView.findViewById(R.id.iv_general_return);
        nameView = (TextView) rootView.findViewById(R.id.tv_general_name);
        totalView = (TextView) rootView.findViewById(R.id.tv_general_commodity);
        allView = (TextView) rootView.findViewById(R.id.tv_general_all);
        nameView.setText(title);
        returnView.setOnClickListener(clickListener);
        allView.setOnClickListener(clickListener);
    }

    /**
     * Sends the category id as cate_id. The reply goes to goodsListener, the same as loadTenGoods.
     */
    public void loadCateGoods(String cate_id) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Goods/cateGoods", goodsListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    /**
     * Sends no parameters, so the server alone decides which goods come back.
     */
    public void loadTenGoods() {
        HashMap<String, String> params = new HashMap<>();
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "http://shop.example/index.php/api/Goods/tenGoods", goodsListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    public Response.Listener<String> goodsListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleGoods(response);
        }

        // On success, the list and the count are replaced together. On failure, the count drops to
        // 0 and the server message is shown, but the old list and adapter stay in place.
        public void handleGoods(String response) {
            switch (ResponseParser.getCode(response)) {
                case "200":
                    goods = ResponseParser.parseActivityList(response);
                    // Both branches pass the list size to general_total: 12 goods give 12, and an
                    // empty list gives 0.
                    if (goods.size() > 0)
                        totalView.setText(getActivity().getString(R.string.general_total, goods.size()));
                    else
                        totalView.setText(getActivity().getString(R.string.general_total, 0));
                    adapter = new SearchResultAdapter(goods, getActivity(), callback, type);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    totalView.setText(getActivity().getString(R.string.general_total, 0));
                    showMsg(ResponseParser.getMessage(response));
                    break;
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_general_return:
                    getActivity().onBackPressed();
                    break;
                // 全部加入购物车
                case R.id.tv_general_all:
                    String sessionId = PreferencesStore.getInstance(getActivity()).getUserSid();
                    String uid = PreferencesStore.getInstance(getActivity()).getUserId();
                    // An empty session id sends the cart to the local database instead of the
                    // server.
                    if (sessionId.equals("")) {
                        for (int i = 0; i < goods.size(); i++) {
                            PeriodSummary goodsInfo = goods.get(i);
                            DetailedInfo info = new DetailedInfo();
                            info.setNper_id(goodsInfo.nper_id);
                            info.setSumTimes(goodsInfo.sumTimes);
                            info.setMinTimes(goodsInfo.minTimes);
                            info.setName(goodsInfo.name);
                            // Quantity left is total slots minus slots taken, so sumTimes "100"
                            // and participantNum "30" give "70". Both fields are parsed as
                            // integers.
                            info.setNum(String.valueOf(Integer.valueOf(goodsInfo.sumTimes) - Integer.valueOf(goodsInfo.participantNum)));
                            info.setImageSrc(goodsInfo.imageSrc);
                            info.setUnitPrice(goodsInfo.unitPrice);
                            info.setRemainNum(goodsInfo.remainNum);
                            info.setDepositerType(goodsInfo.deposerType);
                            // Each item is saved with its minimum purchase as the chosen count,
                            // the same count the server path sends.
                            info.setDetailedComnum(Integer.valueOf(goodsInfo.minTimes));
                            cartDao.saveGoods(info);
                            showMsg("加入购物车成功！");
                        }
                    } else {
                        try {
                            // The server path builds one array such as
                            // [{"nper_id":"12","num":"1"}], using minTimes as the count, so the
                            // whole list goes in a single request.
                            JSONArray content = new JSONArray();
                            for (int i = 0; i < goods.size(); i++) {
                                PeriodSummary goodsInfo = goods.get(i);
                                JSONObject object = new JSONObject();
                                object.put("nper_id", goodsInfo.nper_id);
                                object.put("num", goodsInfo.minTimes);
                                content.put(object);
                            }
                            addToCart(uid, sessionId, content.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * uid and session_id identify the user, and cart_info carries the JSON array built by the
     * "all" button. The reply goes to cartListener.
     */
    public void addToCart(String uid, String sid, String cart_info) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("session_id", sid);
        params.put("cart_info", cart_info);
        StringParamsRequest req = new StringParamsRequest(Request.Method.POST,
                "https://shop.example/index.php/api/Cart/allAddCart", cartListener, errorListener, params);
        req.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(req, this);
    }

    public Response.Listener<String> cartListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleCartResult(response);
        }

        public void handleCartResult(String response) {
            // A 200 code shows the same message as the local path. Any other code shows the
            // server's message as a short Toast.
            switch (ResponseParser.getCode(response)) {
                case "200":
                    showMsg("加入购物车成功！");
                    break;
                default:
                    Toast.makeText(getActivity(), ResponseParser.getMessage(response), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}

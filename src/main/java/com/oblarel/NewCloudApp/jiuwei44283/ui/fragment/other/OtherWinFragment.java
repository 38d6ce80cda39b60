/*
 * Shows another user's winning records in a list. On first view creation it looks up the list view
 * and posts that user's id, read from PreferencesStore, to the server; OtherWinResponseListener
 * then parses the reply into winList and installs an adapter. The list view, adapter and list are
 * package-visible so that listener can replace them.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lib.android.volley.Request.Method;
import com.lib.android.volley.Response.Listener;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.OtherWinAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherWinFragment extends BaseTitleFragment {

    private View rootView;
    ListView listView;

    OtherWinAdapter adapter;
    public Listener<String> responseListener=new OtherWinResponseListener(this);

    /**
     * Starts empty and is replaced, not appended to, by each successful reply.
     */
    List<WinningInfo> winList=new ArrayList<WinningInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and requests data; later calls reuse the view, so the
        // records are not fetched again when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.other_win_fragment, container, false);
            init();
            loadWins();
        }
        // Detaches the reused view from any earlier parent, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init(){
        listView=(ListView)rootView.findViewById(R.id.lv_otherwin_list);
    }

    /**
     * The reply goes to responseListener and failures to the inherited errorListener; init must
     * already have run, because the reply writes into listView.
     */
    public void loadWins(){
        String uid= PreferencesStore.getInstance(getActivity()).getOtherUserId();
        Map<String,String> params=new HashMap<String, String>();
        params.put("uid",uid);
        StringParamsRequest request=new StringParamsRequest(Method.POST, "http://api.example/index.php/api/Buy/otherWinRecord",responseListener,errorListener,params);
        request.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(request,this);
    }
}

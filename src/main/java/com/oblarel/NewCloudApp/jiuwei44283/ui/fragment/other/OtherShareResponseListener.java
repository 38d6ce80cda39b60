/*
 * Fills OtherShareFragment's list from the server reply: on a "200" code the parsed items become
 * the fragment's shareList and a new SunSharingAdapter built with the fragment's callback is set
 * on its list view. Any other code is ignored, leaving the list as it was.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import com.lib.android.volley.Response.Listener;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.SunSharingAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

class OtherShareResponseListener implements Listener<String> {
    final OtherShareFragment fragment;

    OtherShareResponseListener(OtherShareFragment otherShareFragment) {
        fragment=otherShareFragment;
    }

    @Override
    public void onResponse(String response) {
        handleShareResponse(response);
    }

    public void handleShareResponse(String response){
        if (ResponseParser.getCode(response).equals("200")){
            fragment.shareList= ResponseParser.parseShareList(response);
            fragment.adapter=new SunSharingAdapter(fragment.shareList,fragment.getActivity(),fragment.callback);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

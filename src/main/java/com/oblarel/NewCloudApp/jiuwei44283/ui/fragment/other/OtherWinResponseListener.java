/*
 * Fills OtherWinFragment's list from the server reply: on a "200" code the parsed records become
 * the fragment's winList and a new OtherWinAdapter built with the fragment's callback is set on
 * its list view. Any other code is ignored, leaving the list as it was.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import com.lib.android.volley.Response.Listener;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.OtherWinAdapter;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

class OtherWinResponseListener implements Listener<String> {
    final OtherWinFragment fragment;

    OtherWinResponseListener(OtherWinFragment otherWinFragment) {
        fragment=otherWinFragment;
    }

    @Override
    public void onResponse(String response) {
        handleWinResponse(response);
    }

    public void handleWinResponse(String response){
        if (ResponseParser.getCode(response).equals("200")){
            fragment.winList= ResponseParser.parseWinRecordList(response);
            fragment.adapter=new OtherWinAdapter(fragment.winList,fragment.getActivity(),fragment.callback);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Turns a list of cart goods into a JSON array with one object per item. Each object holds nine
 * fields: nper_id, cart_number, name, sumtimes, num, image, unit_price, remain_num and min_times.
 * LoginRequest sends the array's string form along with a login.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general;

import android.content.Context;

import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartJsonConverter {
    public Context mContext;

    public CartJsonConverter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds a new array on each call and only reads the list; an empty list gives an empty array.
     */
    public JSONArray toJsonArray(List<DetailedInfo> goodsList) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < goodsList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("nper_id", goodsList.get(i).getNper_id() );
                jsonObject.put("cart_number", goodsList.get(i).getDetailedComnum() );
                jsonObject.put("name", goodsList.get(i).getName() );
                jsonObject.put("sumtimes",goodsList.get(i).getSumTimes() );
                jsonObject.put("num",goodsList.get(i).getNum() );
                jsonObject.put("image", goodsList.get(i).getImageSrc());
                jsonObject.put("unit_price",goodsList.get(i).getUnitPrice());
                jsonObject.put("remain_num",goodsList.get(i).getRemainNum());
                jsonObject.put("min_times",goodsList.get(i).getMinTimes());
                jsonArray.put(jsonObject) ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}

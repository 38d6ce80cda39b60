/*
 * Binds a list of Address records to list rows, one row per record. getView inflates
 * address_list_item only when it is given no recycled view, and caches that row's views in an
 * AddressHolder stored as the view's tag. It then fills the name, phone and region fields and
 * styles the row as default or not from the record at that position. The list passed to the
 * constructor is held directly, so the count and contents reflect whatever that list holds at call
 * time.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    public IntentHandler appState;
    private Context mContext;
    private List<Address> items;

    public AddressListAdapter(List<Address> items, Context context, IntentHandler handler) {
        this.items = items;
        this.mContext = context;
        this.appState = handler;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        AddressHolder addressHolder;
        // Only a fresh row pays for inflation and the eight findViewById lookups; a recycled row
        // gets its holder back from the tag set below.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.address_list_item, null);
            addressHolder = new AddressHolder(this);
            addressHolder.nameView = (TextView) view.findViewById(R.id.tv_address_list_name);
            addressHolder.phoneView = (TextView) view.findViewById(R.id.tv_address_list_phone);
            addressHolder.defaultView = (TextView) view.findViewById(R.id.tv_address_list_default);
            addressHolder.provinceView = (TextView) view.findViewById(R.id.tv_address_list_province);
            addressHolder.cityView = (TextView) view.findViewById(R.id.tv_address_list_city);
            addressHolder.regionView = (TextView) view.findViewById(R.id.tv_address_list_region);
            addressHolder.detailView = (TextView) view.findViewById(R.id.tv_address_list_detailregion);
            addressHolder.container = (RelativeLayout) view.findViewById(R.id.rl_address_list_all);
            view.setTag(addressHolder);
        } else {
            addressHolder = (AddressHolder) view.getTag();
        }
        // Writes the list size and this row's name through AppLog on every bind.
        AppLog.logError("   " + this.items.size() + "  " + this.items.get(position).name);
        Address address = this.items.get(position);
        addressHolder.nameView.setText(address.name);
        addressHolder.phoneView.setText(address.phone);
        // A type of "1" shows the default label and the color_basetitle background; any other
        // value hides the label and uses white. Both branches set visibility and background
        // because a recycled row would otherwise keep the previous record's styling. A null type
        // throws NullPointerException.
        if (address.type.equals("1")) {
            addressHolder.defaultView.setVisibility(View.VISIBLE);
            addressHolder.container.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_basetitle));
        } else {
            addressHolder.defaultView.setVisibility(View.GONE);
            addressHolder.container.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_lndiana_white));
        }
        // Writes the four address parts through AppLog, under a fixed label, before they are
        // shown.
        AppLog.logError("\u5730\u5740 " + address.provice + "  " + address.city + "  " + address.area + " " + address.address);
        addressHolder.provinceView.setText(address.provice);
        addressHolder.cityView.setText(address.city);
        addressHolder.regionView.setText(address.area);
        addressHolder.detailView.setText(address.address);
        return view;
    }
}

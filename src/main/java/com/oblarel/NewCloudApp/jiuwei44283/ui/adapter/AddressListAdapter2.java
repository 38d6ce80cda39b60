/*
 * Fills a list view with one row per Address, built from the new_addess_item layout. getView
 * inflates a row only when the list offers no recycled view, looks its child views up once, and
 * keeps them in a holder stored as the view's tag, so later calls just read the tag and rewrite
 * the texts. Each row's edit icon starts AddAddressActivity from the stored context, passing the
 * string "type" set to "2" and that row's Address under "address".
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.ui.AddAddressActivity;

import java.util.List;

/**
 * 地址列表
 */
public class AddressListAdapter2 extends BaseAdapter {

    /**
     * Context used both to inflate rows and to start the edit screen; it is held for the adapter's
     * whole lifetime.
     */
    Context mContext;
    private List<Address> addresses;
    public IntentHandler dataSource;

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * for the rows to update.
     */
    public AddressListAdapter2(List<Address> addresses, Context mContext,IntentHandler dataSource) {
        this.addresses = addresses;
        this.mContext = mContext;
        this.dataSource=dataSource;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with an Address when the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActivityHolder holder;
        // Inflating with a null parent drops the layout params declared on the item's root
        // element.
        if (view == null) {
            //设置内容
            view = LayoutInflater.from(mContext).inflate(R.layout.new_addess_item, null);
            //持有数据对象
            holder = new ActivityHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.tv_newaddress_list_name);
            holder.phoneText = (TextView) view.findViewById(R.id.tv_newaddress_list_phone);
            holder.provinceText = (TextView) view.findViewById(R.id.tv_newaddress_list_province);
            holder.cityText = (TextView) view.findViewById(R.id.tv_newaddress_list_city);
            holder.regionText = (TextView) view.findViewById(R.id.tv_newaddress_list_region);
            holder.detailText = (TextView) view.findViewById(R.id.tv_newaddress_list_detailregion);
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_address_list_all);
            holder.editImage = (ImageView) view.findViewById(R.id.iv_newadess_edit);
            //缓存该对象
            view.setTag(holder);
        } else {
            // A recycled view carries the holder set above when it was first inflated, since this
            // adapter only returns views it created itself.
            holder = (ActivityHolder) view.getTag();
        }
        //取出数据对象
        final Address address = addresses.get(i);
        //填充数据
        holder.nameText.setText(address.name);
        holder.phoneText.setText(address.phone);
        holder.provinceText.setText(address.provice);
        holder.cityText.setText(address.city);
        holder.regionText.setText(address.area);
        holder.detailText.setText(address.address);

        // A new listener is set on every bind so that a recycled row's icon opens the Address it
        // shows now, not the one it held before.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // putSerializable requires Address to implement Serializable.
                bundle.putSerializable("address", address);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }


}

/*
 * Shows a list of Banner objects as account rows, putting each Banner's title into the row's
 * username text. The adapter keeps the list reference given to its constructor, not a copy, and
 * reads it on every count, item and bind call. getView inflates personal_switch_item only when no
 * recycled row is offered, and stores an AccountSwitchHolder in the row's tag so later binds skip
 * the view lookup.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.Banner;

import java.util.List;

public class AccountSwitchAdapter extends BaseAdapter {

    private List<Banner> accounts;

    private Context mContext;

    public AccountSwitchAdapter(List<Banner> accounts, Context mContext) {
        super();
        this.accounts = accounts;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountSwitchHolder holder;
        // A null convertView means no recycled row exists, so the layout is inflated and its
        // TextView found once; a recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.personal_switch_item, null);
            holder = new AccountSwitchHolder(this);
            holder.username = (TextView) convertView.findViewById(R.id.tv_accounts_username);
            convertView.setTag(holder);
        }else {
            holder = (AccountSwitchHolder) convertView.getTag();
        }

        Banner data = accounts.get(position);
        // The username text is taken from the Banner's title field.
        holder.username.setText(data.title);

        return convertView;
    }
}

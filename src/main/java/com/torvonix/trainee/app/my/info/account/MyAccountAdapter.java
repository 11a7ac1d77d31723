/*
 * Backs a list of account rows, each showing the account string of an
 * FmMyAccountMainResponser.AccountModel. Rows are reused through a ViewHolder stored as the view's
 * tag. Only the last position shows the container, and tapping it sets UserInfo.fromMyAccount and
 * switches to FmAccountAddOneFragment to start the add flow.
 */
package com.torvonix.trainee.app.my.info.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.FmMyAccountMainResponser;

import java.util.ArrayList;
import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

    /**
     * This is a raw list: getView casts each element to AccountModel, so any other element type
     * throws ClassCastException when its row is drawn. The constructor replaces this initial empty
     * list with the caller's list.
     */
    public List items = new ArrayList();

    public BaseActivity activity;

    public MyAccountAdapter(BaseActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an id follows the row's place in the list rather than
        // the account it holds.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates only when no recycled view is given; otherwise the holder saved in the tag
        // spares repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_account, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_account_number);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.item_account_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(((FmMyAccountMainResponser.AccountModel) items.get(position)).account);    
        
        // Visibility is set on both branches because a recycled view may come from the last row
        // with its container still showing. For example, with three items only position 2 shows
        // the container and gets the click listener.
        if (position == items.size() - 1) {
            holder.container.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserInfo.fromMyAccount = true;
                	FmAccountAddOneFragment fragment = new FmAccountAddOneFragment();
                    activity.switchFragment(fragment);
                }
            });
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
        }      
      
        return convertView;
    }

    class ViewHolder {

        TextView titleView;

        LinearLayout container;
    }
}

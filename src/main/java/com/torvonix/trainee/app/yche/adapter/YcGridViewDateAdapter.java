/*
 * Supplies one TextView cell per FmYueCheGridViewResponser.tListModel to a grid, choosing
 * background and text color from the item's state string and showing its name.
 * YcListViewDateAdapter creates one per row and handles the clicks. Views are reused through a
 * ViewHolder stored in the view's tag.
 */
package com.torvonix.trainee.app.yche.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.responser.FmYueCheGridViewResponser;

import java.util.ArrayList;
import java.util.List;

/**
 * 约车GridViewAdapter
 *
 */
public class YcGridViewDateAdapter extends BaseAdapter {

    public BaseActivity activity;
    /**
     * Replaced by the constructor's argument, which is kept by reference, so later changes to the
     * caller's list show on the next redraw.
     */
    public List<FmYueCheGridViewResponser.tListModel> dateItems = new ArrayList<FmYueCheGridViewResponser.tListModel>();

    public YcGridViewDateAdapter(BaseActivity activity, List<FmYueCheGridViewResponser.tListModel> dateItems) {
        this.activity = activity;
        this.dateItems = dateItems;
    }

    @Override
    public int getCount() {
        // The grid calls getCount repeatedly during layout, so this writes a log line each time,
        // not once per data load.
        Log.i("tag", "tList.size()..." + dateItems.size());
        return dateItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dateItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id; it carries no meaning from the item itself.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflate only when nothing is recycled; otherwise reuse the cached TextView from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_griditem, null);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only background and text color are set per state; unlike YcGridViewAdapter the enabled
        // flag is never touched here. A null state throws on equals.
        if (dateItems.get(position).state.equals("0")){
            viewHolder.dateText.setBackground(activity.getResources().getDrawable(R.drawable.no_details_c));
            viewHolder.dateText.setTextColor(activity.getResources().getColor(R.color.White));
        }else if (dateItems.get(position).state.equals("2")){
            viewHolder.dateText.setBackground(activity.getResources().getDrawable(R.drawable.details_c));
            viewHolder.dateText.setTextColor(activity.getResources().getColor(R.color.White));
        }else if (dateItems.get(position).state.equals("1")){
            viewHolder.dateText.setBackground(activity.getResources().getDrawable(R.drawable.details_green_c));
            viewHolder.dateText.setTextColor(activity.getResources().getColor(R.color.Green));
        }
        viewHolder.dateText.setText(dateItems.get(position).name);

        return convertView;
    }

    class ViewHolder {
        TextView dateText;
    }
}

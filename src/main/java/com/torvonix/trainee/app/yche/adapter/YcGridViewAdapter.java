/*
 * Supplies one TextView cell per tListModel to a grid, styling each cell from the item's state
 * string and labelling it with the item's name. YcListViewAdapter builds one of these for each row
 * from that row's list and sets the grid's click listener itself, so this class only draws. Cells
 * are recycled through a ViewHolder kept as the view's tag.
 */
package com.torvonix.trainee.app.yche.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.responser.FmYueCheMainResponser;

import java.util.ArrayList;
import java.util.List;

/**
 * 约车GridViewAdapter
 *
 */
public class YcGridViewAdapter extends BaseAdapter {

    public BaseActivity activity;
    /**
     * Holds the list passed to the constructor by reference, replacing this empty default, so the
     * count and items follow whatever the caller's list holds when the grid draws.
     */
    public List<FmYueCheMainResponser.tListModel> dateItems = new ArrayList<FmYueCheMainResponser.tListModel>();

    public YcGridViewAdapter(BaseActivity activity, List<FmYueCheMainResponser.tListModel> dateItems) {
        this.activity = activity;
        this.dateItems = dateItems;
    }

    @Override
    public int getCount() {
        return dateItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dateItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to the item and changes if the list is
        // reordered.
        return position;
    }

    /**
     * setBackground(Drawable) needs API 16, which this annotation acknowledges for the lint check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The layout is inflated only when no recycled view is offered; the TextView is cached in
        // the tag so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_griditem, null);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // equals is called on the item's state, so a null state throws NullPointerException here.
        if (dateItems.get(position).state.equals("0")){
            viewHolder.itemText.setBackground(activity.getResources().getDrawable(R.drawable.no_details_c));
            viewHolder.itemText.setTextColor(activity.getResources().getColor(R.color.White));
            viewHolder.itemText.setEnabled(false);

        }else if (dateItems.get(position).state.equals("2")){
            viewHolder.itemText.setBackground(activity.getResources().getDrawable(R.drawable.details_c));
            viewHolder.itemText.setTextColor(activity.getResources().getColor(R.color.White));
            viewHolder.itemText.setEnabled(true);
        }else if (dateItems.get(position).state.equals("1")){
            viewHolder.itemText.setBackground(activity.getResources().getDrawable(R.drawable.details_green_c));
            viewHolder.itemText.setTextColor(activity.getResources().getColor(R.color.Green));
            viewHolder.itemText.setEnabled(true);
        }
        viewHolder.itemText.setText(dateItems.get(position).name);

        return convertView;
    }

    class ViewHolder {
        TextView itemText;
    }
}

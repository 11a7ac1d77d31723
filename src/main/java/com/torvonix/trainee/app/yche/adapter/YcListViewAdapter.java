/*
 * Builds one list row per TimeListModel: a time title over a LineGridView whose cells come from a
 * new YcGridViewAdapter over that row's list. Tapping a cell sends a Message to the Handler given
 * to the constructor and then copies the cell's fields into static UserInfo fields. The screen
 * owning the handler thus learns of the tap from the message and can read the full selection from
 * UserInfo.
 */
package com.torvonix.trainee.app.yche.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.FmYueCheMainResponser;
import com.torvonix.trainee.app.widget.LineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约车ListViewAdapter
 *
 */
public class YcListViewAdapter extends BaseAdapter{


    public BaseActivity activity;
    public List<FmYueCheMainResponser.TimeListModel> timeItems = new ArrayList<FmYueCheMainResponser.TimeListModel>();
    /**
     * Receives one Message per cell tap; supplied by the constructor and used only from the click
     * listener.
     */
    Handler handler;

    public YcListViewAdapter(BaseActivity activity, List<FmYueCheMainResponser.TimeListModel> timeItems, Handler handler) {
        this.activity = activity;
        this.timeItems = timeItems;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return timeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return timeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Row views are inflated once and reused; the title TextView and grid are cached in the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.gridView = (LineGridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (timeItems != null) {

            viewHolder.titleText.setText(timeItems.get(position).time);

            // A fresh grid adapter and listener are attached on every call because a recycled
            // row's grid must now show this row's cells, not those of the row it last held.
            YcGridViewAdapter gridAdapter = new YcGridViewAdapter(activity, timeItems.get(position).list);
            viewHolder.gridView.setAdapter(gridAdapter);
            // The listener captures the final position, so cellPosition indexes the same row list
            // the grid adapter is showing.
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int cellPosition, long id) {

                    // State "0" sends what 2 with no payload; any other state sends what 1 with
                    // the cell id in arg1 and its time in obj. For example, a cell with id 15 and
                    // state "1" sends what 1, arg1 15.
                    if (timeItems.get(position).list.get(cellPosition).state.equals("0")){
                        Message message = Message.obtain();
                        message.what = 2;
                        handler.sendMessage(message);
                    }else {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.arg1 = timeItems.get(position).list.get(cellPosition).id;
                        message.obj = timeItems.get(position).list.get(cellPosition).time;
                        handler.sendMessage(message);
                    }
                    // These assignments run for every tap whatever the state, so even a state "0"
                    // tap replaces the stored selection; id and hour are joined with an empty
                    // string to turn them into text.
                    UserInfo.selectedId = "" + timeItems.get(position).list.get(cellPosition).id;
                    UserInfo.selectedTime = timeItems.get(position).list.get(cellPosition).time;
                    UserInfo.selectedName = timeItems.get(position).list.get(cellPosition).name;
                    UserInfo.selectedState = timeItems.get(position).list.get(cellPosition).state;
                    UserInfo.selectedStartTime = timeItems.get(position).list.get(cellPosition).startTime;
                    UserInfo.selectedHour = "" + timeItems.get(position).list.get(cellPosition).hour;
                    UserInfo.selectedFmtTime = timeItems.get(position).list.get(cellPosition).fmtTime;
                }
            });
        }


        return convertView;
    }

    class ViewHolder {
        TextView titleText;
        LineGridView gridView;
    }
}

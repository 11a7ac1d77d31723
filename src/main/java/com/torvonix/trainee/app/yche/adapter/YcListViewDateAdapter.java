/*
 * Builds list rows from FmYueCheGridViewResponser.TimeListModel items, each with a time title and
 * a LineGridView filled by a new YcGridViewDateAdapter over that row's list. A cell tap sends a
 * Message to the handler and then writes the cell's fields into static UserInfo fields. With no
 * constructor, the caller must assign activity, dateItems and handler before the list asks for
 * counts or views.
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
import com.torvonix.trainee.app.responser.FmYueCheGridViewResponser;
import com.torvonix.trainee.app.widget.LineGridView;

import java.util.List;

/**
 * 约车ListViewAdapter
 *
 */
public class YcListViewDateAdapter extends BaseAdapter{


    public BaseActivity activity;
    /**
     * Has no default value, so getCount throws until a list is assigned; getView also reads it for
     * each row.
     */
    public List<FmYueCheGridViewResponser.TimeListModel> dateItems;
    /**
     * Receives a Message for every cell tap; it must be set before the first tap.
     */
    Handler handler;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Rows are inflated once and then reused through the ViewHolder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.gridView = (LineGridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (dateItems != null) {

            viewHolder.titleText.setText(dateItems.get(position).time);

            // A new grid adapter and listener are set on each call so a recycled row shows and
            // reacts to this row's cells.
            YcGridViewDateAdapter dateAdapter = new YcGridViewDateAdapter(activity, dateItems.get(position).list);
            viewHolder.gridView.setAdapter(dateAdapter);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int cellPosition, long id) {

                        // Every tap sends what 2 with the cell id in arg1 and its time in obj,
                        // whatever the cell's state; for example a cell with id 7 gives what 2,
                        // arg1 7.
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = dateItems.get(position).list.get(cellPosition).id;
                        message.obj = dateItems.get(position).list.get(cellPosition).time;
                        handler.sendMessage(message);
                    // UserInfo is overwritten on each tap after the message is queued; id and hour
                    // become strings by joining with an empty string.
                    UserInfo.selectedId = "" + dateItems.get(position).list.get(cellPosition).id;
                    UserInfo.selectedTime = dateItems.get(position).list.get(cellPosition).time;
                    UserInfo.selectedName = dateItems.get(position).list.get(cellPosition).name;
                    UserInfo.selectedState = dateItems.get(position).list.get(cellPosition).state;
                    UserInfo.selectedStartTime = dateItems.get(position).list.get(cellPosition).startTime;
                    UserInfo.selectedHour = "" + dateItems.get(position).list.get(cellPosition).hour;
                    UserInfo.selectedFmtTime = dateItems.get(position).list.get(cellPosition).fmtTime;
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

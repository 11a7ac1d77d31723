/*
 * Binds FmHomeMainResponser.Indexdh entries to home-screen menu cells, each with a label and an
 * icon. The label comes from the item's type number. The icon comes from its photoUrl through
 * Picasso, or from a bundled asset through the activity's bitmapUtils when the URL is empty. Cells
 * are reused through a TypeIndexViewHolder stored as the view's tag.
 */
package com.torvonix.trainee.app.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.responser.FmHomeMainResponser.Indexdh;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TypeIndexAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * A raw list; getView casts each element to Indexdh.
	 */
	private List types;

	public TypeIndexAdapter(BaseActivity activity, List types) {
		this.activity = activity;
		this.types = types;
	}

	@Override
	public int getCount() {
		return this.types.size();
	}

	@Override
	public Object getItem(int position) {
		return this.types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TypeIndexViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new TypeIndexViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.test_fm_type_index_layout, null);

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.id_adapter_fm_type_iv);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.id_fm_type_item_tv);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (TypeIndexViewHolder) convertView.getTag();
		}

		// Types 1 to 6 each select a fixed label. Any other value sets no text, so the cell keeps
		// what it showed before, which is an earlier item's label when the view was recycled.
		if (((Indexdh) types.get(position)).type == 1) {
			viewHolder.titleView.setText("e驾课堂");
		} else if (((Indexdh) types.get(position)).type == 2) {
			viewHolder.titleView.setText("考试预约");
		} else if (((Indexdh) types.get(position)).type == 3) {
			viewHolder.titleView.setText("训练预约");
		} else if (((Indexdh) types.get(position)).type == 4) {
			viewHolder.titleView.setText("e驾论坛");
		} else if (((Indexdh) types.get(position)).type == 5) {
			viewHolder.titleView.setText("会员专享");
		} else if (((Indexdh) types.get(position)).type == 6) {
			viewHolder.titleView.setText("推广返利");
		}

		if (!TextUtils.isEmpty(((Indexdh) types.get(position)).photoUrl)) {
			// The default picture appears only if the download fails.
			Picasso.with(activity).load(((Indexdh) types.get(position)).photoUrl).error(R.drawable.kf_home_type_def_pic)
					.into(viewHolder.imageView);

		} else {
			// With no URL, the asset path goes to the activity's bitmapUtils instead of Picasso.
			activity.bitmapUtils.display(viewHolder.imageView, "assets/kf_home_type_def.png");

		}

		return convertView;
	}
}

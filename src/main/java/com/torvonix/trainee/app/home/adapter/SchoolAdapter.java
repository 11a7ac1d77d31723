/*
 * Binds a list of School entries from FmHomeMainResponser to rows that hold a name and a photo.
 * Rows are reused through a SchoolViewHolder kept as the view's tag, so each getView call must
 * reset every field it sets. The photo is loaded by Picasso, or replaced by a placeholder when no
 * path exists.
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
import com.torvonix.trainee.app.responser.FmHomeMainResponser.School;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * A raw list; getView casts each element to School, so any other element type fails there.
	 */
	private List schools;

	public SchoolAdapter(BaseActivity activity, List schools) {
		this.activity = activity;
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return this.schools.size();
	}

	@Override
	public Object getItem(int position) {
		return this.schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SchoolViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new SchoolViewHolder(this);
			// Inflated without a parent, so the inflater does not apply the layout parameters from
			// the row layout's root.
			convertView = LayoutInflater.from(activity).inflate(R.layout.test_school_fm_adapter_layout, null);

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.id_tt_school_item);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.id_bb_school_item);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (SchoolViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(((School) schools.get(position)).name);
		// Alpha runs from 0 to 255, so 80 leaves the title background about 31% opaque.
		viewHolder.titleView.getBackground().setAlpha(80);

		if (TextUtils.isEmpty(((School) schools.get(position)).photoPath)) {

			// The placeholder goes in the background; clearing the image below lets it show
			// through.
			viewHolder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kf_plhd_img));
			// a recycled row drops the photo of the school it showed before
			Picasso.with(activity).cancelRequest(viewHolder.imageView);
			viewHolder.imageView.setImageDrawable(null);

		} else {
			// A failed load shows the same placeholder, as the error image.
			Picasso.with(activity).load(((School) schools.get(position)).photoPath).error(R.drawable.kf_plhd_img)
					.into(viewHolder.imageView);
		}

		return convertView;
	}

}

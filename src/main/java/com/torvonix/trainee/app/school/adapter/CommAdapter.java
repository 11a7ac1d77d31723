/*
 * Fills a list with student comments, one row per CommModel, showing the avatar, nickname, time
 * and text. Each row's views are cached in a ViewHolder stored as the row's tag, so findViewById
 * runs only when a row is first inflated. The adapter keeps the caller's list by reference and
 * casts each item to CommModel when it reads it.
 */
package com.torvonix.trainee.app.school.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser.CommModel;
import com.torvonix.trainee.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * The constructor replaces this empty list with its argument; a null argument makes getCount
	 * throw.
	 */
	private List comments = new ArrayList();

	/** 构造函数 */
	public CommAdapter(BaseActivity activity, List comments) {
		this.activity = activity;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		Log.i("tag", "评论大小..." + comments.size());
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only when no row is available for reuse, so only then are the views
		// inflated and looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.comment_item, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);

			holder.divider = convertView.findViewById(R.id.top_line_vl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar is set on both branches because a reused row would otherwise keep the
		// previous comment's picture; a null or empty path shows the default avatar.
		if (!TextUtils.isEmpty(((CommModel) comments.get(position)).headportraits)) {
			activity.imageLoader.display(holder.avatar, ((CommModel) comments.get(position)).headportraits);
		} else {
			holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.avatar_default));
		}

		holder.nicknameView.setText(((CommModel) comments.get(position)).nickname);
		holder.timeView.setText(((CommModel) comments.get(position)).time);
		holder.contentView.setText(((CommModel) comments.get(position)).stucomment);

		Log.i("tag", "nickname... " + ((CommModel) comments.get(position)).nickname);
		Log.i("tag", "time... " + ((CommModel) comments.get(position)).time);
		Log.i("tag", "stucomment... " + ((CommModel) comments.get(position)).stucomment);

		return convertView;
	}

	class ViewHolder {
		CircleImageView avatar;
		TextView nicknameView, timeView, contentView;
		View divider;
	}

}

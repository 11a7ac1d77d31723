/*
 * Holds the icon and label views of one TypeIndexAdapter cell, so a reused cell skips the view
 * lookups.
 */
package com.torvonix.trainee.app.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TypeIndexViewHolder {

	final TypeIndexAdapter adapter;

	TypeIndexViewHolder(TypeIndexAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;
	TextView titleView;
}

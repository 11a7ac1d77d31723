/*
 * Holds the image and title views of one SchoolAdapter row, so a reused row skips the view
 * lookups.
 */
package com.torvonix.trainee.app.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SchoolViewHolder {

	final SchoolAdapter adapter;

	SchoolViewHolder(SchoolAdapter schoolAdapter) {
		this.adapter = schoolAdapter;
	}

	ImageView imageView;
	TextView titleView;
}

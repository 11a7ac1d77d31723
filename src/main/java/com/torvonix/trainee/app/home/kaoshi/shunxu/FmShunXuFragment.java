/*
 * A WebPageFragment screen that adds only the title passed to the base constructor.
 */
package com.torvonix.trainee.app.home.kaoshi.shunxu;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->顺序练习 (loads the "url" argument)
 */
public class FmShunXuFragment extends WebPageFragment {

	public FmShunXuFragment() {
		super("顺序练习");
	}
}

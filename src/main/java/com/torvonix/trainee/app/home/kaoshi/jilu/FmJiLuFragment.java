/*
 * A WebPageFragment screen that adds nothing but the title it passes upward.
 */
package com.torvonix.trainee.app.home.kaoshi.jilu;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->练习记录 (loads the "url" argument)
 */
public class FmJiLuFragment extends WebPageFragment {

	public FmJiLuFragment() {
		super("练习记录");
	}
}

/*
 * A WebPageFragment screen whose own code is just the title handed to the base class.
 */
package com.torvonix.trainee.app.home.kaoshi.jieshao;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->考试介绍 (loads the "url" argument)
 */
public class FmJieShaoiFragment extends WebPageFragment {

	public FmJieShaoiFragment() {
		super("考试介绍");
	}
}

/*
 * A WebPageFragment screen that supplies nothing beyond its fixed title to the base class.
 */
package com.torvonix.trainee.app.home.kaoshi.shoucang;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->收藏的试题 (loads the "url" argument)
 */
public class FmShouCangFragment extends WebPageFragment {

	public FmShouCangFragment() {
		super("收藏的试题");
	}
}

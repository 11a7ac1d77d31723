/*
 * A WebPageFragment screen whose only own code is the fixed title handed to the base class.
 */
package com.torvonix.trainee.app.home.kaoshi.zhangjie;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->章节练习 (loads the "url" argument)
 */
public class FmKsZhangJieFragment extends WebPageFragment {

	public FmKsZhangJieFragment() {
		super("章节练习");
	}
}

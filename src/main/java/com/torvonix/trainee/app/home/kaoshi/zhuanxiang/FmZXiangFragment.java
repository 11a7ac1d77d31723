/*
 * A WebPageFragment screen that adds nothing but its title for the base constructor.
 */
package com.torvonix.trainee.app.home.kaoshi.zhuanxiang;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->专项练习 (loads the "url" argument)
 */
public class FmZXiangFragment extends WebPageFragment {

	public FmZXiangFragment() {
		super("专项练习");
	}
}

/*
 * A WebPageFragment screen whose whole body is the fixed title sent to the base class.
 */
package com.torvonix.trainee.app.home.kaoshi.suiji;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->随机练习 (loads the "url" argument)
 */
public class FmSuiJiFragment extends WebPageFragment {

	public FmSuiJiFragment() {
		super("随机练习");
	}
}

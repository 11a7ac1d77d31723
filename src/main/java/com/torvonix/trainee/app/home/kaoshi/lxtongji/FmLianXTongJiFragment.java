/*
 * A WebPageFragment screen that contributes only the fixed title passed to its base class.
 */
package com.torvonix.trainee.app.home.kaoshi.lxtongji;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->练习统计 (loads the "url" argument)
 */
public class FmLianXTongJiFragment extends WebPageFragment {

	public FmLianXTongJiFragment() {
		super("练习统计");
	}
}

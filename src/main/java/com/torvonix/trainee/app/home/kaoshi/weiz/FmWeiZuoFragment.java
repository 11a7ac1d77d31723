/*
 * A WebPageFragment screen that contributes just its title to the base constructor.
 */
package com.torvonix.trainee.app.home.kaoshi.weiz;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->未做的试题 (loads the "url" argument)
 */
public class FmWeiZuoFragment extends WebPageFragment {

	public FmWeiZuoFragment() {
		super("未做的试题");
	}
}

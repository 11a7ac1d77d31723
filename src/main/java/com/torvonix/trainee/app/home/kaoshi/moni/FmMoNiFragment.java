/*
 * A WebPageFragment screen whose only own code is the title given to the base class.
 */
package com.torvonix.trainee.app.home.kaoshi.moni;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->模拟考试 (loads the "url" argument)
 */
public class FmMoNiFragment extends WebPageFragment {

	public FmMoNiFragment() {
		super("模拟考试");
	}
}

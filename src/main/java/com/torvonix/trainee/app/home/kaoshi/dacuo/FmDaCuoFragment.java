/*
 * A WebPageFragment screen that adds nothing but its fixed title for the base class.
 */
package com.torvonix.trainee.app.home.kaoshi.dacuo;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->答错的试题 (loads the "url" argument)
 */
public class FmDaCuoFragment extends WebPageFragment {

	public FmDaCuoFragment() {
		super("答错的试题");
	}
}

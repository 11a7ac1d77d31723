/*
 * A WebPageFragment screen that supplies only its fixed title to the base constructor.
 */
package com.torvonix.trainee.app.home.kaoshi.dadui;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->答对的试题 (loads the "url" argument)
 */
public class FmDaDuiFragment extends WebPageFragment {

	public FmDaDuiFragment() {
		super("答对的试题");
	}
}

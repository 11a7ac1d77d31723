/*
 * A WebPageFragment screen; the title given to the base constructor is its only code.
 */
package com.torvonix.trainee.app.home.kaoshi.km23;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->科目二/三 秘籍 (loads the "url" argument)
 */
public class FmKm2MjMainFragment extends WebPageFragment {

	public FmKm2MjMainFragment() {
		super("考试秘籍");
	}
}

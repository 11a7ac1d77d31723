/*
 * A WebPageFragment screen that takes its title from its arguments instead of the constructor.
 */
package com.torvonix.trainee.app.home.kaoshi.km23;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 考试--->科目二/三 项目详情 (loads the "url" argument, titled by the "title" argument)
 */
public class FmKmMu2CommOneFragment extends WebPageFragment {

	public FmKmMu2CommOneFragment() {
		super("");
	}

	/**
	 * Bundle.getString yields null when the arguments exist but hold no title key.
	 */
	@Override
	protected String getTitle() {
		return getArguments() == null ? "" : getArguments().getString("title");
	}
}

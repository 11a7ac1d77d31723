/*
 * A WebPageFragment screen titled e驾论坛 that builds its page address here instead of taking it from
 * arguments.
 */
package com.torvonix.trainee.app.home.forum;

import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 首页--->e驾论坛
 */
public class FmKfForumFragment extends WebPageFragment {

	public FmKfForumFragment() {
		super("e驾论坛");
	}

	/**
	 * Appends UserInfo.loginName as it stands, so the address follows the login state at the
	 * moment getUrl is called.
	 */
	@Override
	protected String getUrl() {
		return BaseParams.forumUrl + UserInfo.loginName;
	}
}

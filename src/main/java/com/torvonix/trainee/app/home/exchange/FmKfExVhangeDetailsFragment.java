/*
 * A WebPageFragment screen whose only own code is the title passed to the base constructor.
 */
package com.torvonix.trainee.app.home.exchange;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 兑换商品--->商品详情 (loads the "url" argument)
 */
public class FmKfExVhangeDetailsFragment extends WebPageFragment {

	public FmKfExVhangeDetailsFragment() {
		super("商品详情");
	}
}

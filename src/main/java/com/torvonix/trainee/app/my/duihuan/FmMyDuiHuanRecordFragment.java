package com.torvonix.trainee.app.my.duihuan;

import com.torvonix.trainee.app.widget.WebPageFragment;

/**
 * 我的--->兑换记录
 */
public class FmMyDuiHuanRecordFragment extends WebPageFragment {

	public FmMyDuiHuanRecordFragment() {
		super("兑换记录");
	}
}

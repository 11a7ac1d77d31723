package com.torvonix.trainee.app.home.qiandao;

import com.torvonix.trainee.app.home.FmTestSaoCodeFragment;

/**
 * 首页--->签到: the sign-in is the scan of the coach's code (isSign.do).
 */
public class FmKfQianDaoFragment extends FmTestSaoCodeFragment {
}

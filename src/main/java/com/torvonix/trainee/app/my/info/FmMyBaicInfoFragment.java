/*
 * Shows the user's nickname and avatar and links to the screens that edit them. lazyLoad posts
 * user=loginName to the basic-info url. The responser parses the reply into the static fields of
 * BaseResponser and UserInfo, which onSuccess then reads. The name and address screens receive
 * infoListener, so a change made there reloads this page and is passed on to whoever opened it.
 */
package com.torvonix.trainee.app.my.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.info.account.FmMyAccountMainFragment;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyBaicInfoResponser;

/**
 * 我的--->个人信息: 头像, 昵称, 二维码, 地址, 提现账户
 */
public class FmMyBaicInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The opener's listener, forwarded to after each child edit; it may stay null.
	 */
	public ChangedListener changedListener = null;
	private View headView = null;
	private TextView nameText = null;

	// 子页面修改资料后: 刷新本页和我的页面
	private ChangedListener infoListener = new ChangedListener() {
		@Override
		public void onChanged() {
			// Fetches the data again instead of patching single fields, so the page shows what the
			// server now holds.
			loadInfo();
			if (changedListener != null) {
				changedListener.onChanged();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_my_baic_info_fragment, container, false);
		setTitleText(view, "个人信息");
		setRightButtonText(view, "");
		headView = view.findViewById(R.id.my_info_head);
		nameText = (TextView) view.findViewById(R.id.txt_info_name);
		view.findViewById(R.id.layout_name).setOnClickListener(this);
		view.findViewById(R.id.layout_code).setOnClickListener(this);
		view.findViewById(R.id.txt_info_addr).setOnClickListener(this);
		view.findViewById(R.id.txt_info_account).setOnClickListener(this);
		return view;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {
		loadInfo();
	}

	private void loadInfo() {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		MyToolHttp.getInstance().send(HttpMethod.POST, BaseParams.myBasicInfoUrl, params, new MyCallBack<String>(this, true) {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				super.onSuccess(info);
				// parseResponse writes static fields, so the status check has to follow it
				// directly, before any other parse can overwrite them.
				new FmMyBaicInfoResponser().parseResponse(info.result);
				if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
					nameText.setText(UserInfo.nickname);
					// headView is a plain View, and the activity's image loader fills it from the
					// stored avatar address.
					activity.imageLoader.display(headView, UserInfo.headPortraits);
				} else {
					ZLToast.showCustomToast(activity, BaseResponser.message);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed fall through and do nothing.
		switch (v.getId()) {
			case R.id.layout_name: // 昵称
				FmMyInfoUpdeNameFragment nameFragment = new FmMyInfoUpdeNameFragment();
				nameFragment.changedListener = infoListener;
				activity.startFragment(nameFragment);
				break;
			case R.id.layout_code: // 我的二维码
				// The code and account screens get no listener, so this page does not reload after
				// them.
				activity.startFragment(new FmMyInfoCodeFragment());
				break;
			case R.id.txt_info_addr: // 我的地址
				FmMyInfoAdrFragment adrFragment = new FmMyInfoAdrFragment();
				adrFragment.changedListener = infoListener;
				activity.startFragment(adrFragment);
				break;
			case R.id.txt_info_account: // 提现账户
				activity.startFragment(new FmMyAccountMainFragment());
				break;
		}
	}
}

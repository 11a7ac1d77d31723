/*
 * Lists the user's withdrawal accounts and offers an entry for adding one. lazyLoad posts
 * user=loginName to the account url. On success the parsed list replaces the contents of accounts,
 * the adapter is told to redraw, and the add layout is shown only when the list is empty.
 */
package com.torvonix.trainee.app.my.info.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyAccountMainResponser;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提现账户: the saved accounts; the last row (or, with none, layout_add_account) adds one.
 */
public class FmMyAccountMainFragment extends BaseFragment {

	/**
	 * Filled only by a successful load, and the adapter is refreshed through notifyDataSetChanged
	 * after each refill.
	 */
	List accounts = new ArrayList();
	MyAccountAdapter adapter = null;
	View addLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_my_account_main_fragment, container, false);
		setTitleText(view, "我的账户");
		setRightButtonText(view, "");
		((ListView) view.findViewById(R.id.list_account)).setAdapter(adapter = new MyAccountAdapter(activity, accounts));
		addLayout = view.findViewById(R.id.layout_add_account);
		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before switching, and nothing on this screen clears it
				// afterwards.
				UserInfo.fromMyAccount = true;
				activity.switchFragment(new FmAccountAddOneFragment());
			}
		});
		return view;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		MyToolHttp.getInstance().send(HttpMethod.POST, BaseParams.myAccountUrl, params, new MyCallBack<String>(this, true) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// The cast happens before the status check, but the list is used only when the
				// result is success.
				List list = (List) new FmMyAccountMainResponser().parseResponse(responseInfo.result);
				if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
					// Clearing first means a reload replaces the rows instead of adding to them.
					accounts.clear();
					accounts.addAll(list);
					adapter.notifyDataSetChanged();
					// With 0 accounts the add layout is shown; with 2 accounts it is hidden.
					addLayout.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					ZLToast.showToast(activity, BaseResponser.message);
				}
			}
		});
	}
}

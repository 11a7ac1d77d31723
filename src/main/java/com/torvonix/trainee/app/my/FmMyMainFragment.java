/*
 * Builds the personal main screen. On creation it decides the login state from whether
 * UserInfo.loginName is empty; updateLoginState then either requests the user's profile by POST
 * and binds it to the header views, or resets those views to a logged-out look. While logged out,
 * any click opens the login fragment; while logged in, the clicked view's id picks a sub-screen to
 * open or dials the stored phone number. The login, basic-info and help screens receive
 * changeListener so they can call updateLoginState again, and a broadcast receiver, registered for
 * the view's lifetime, re-reads the login name and refreshes the same way. UserInfo.isLogin,
 * loginName and userId are static state shared with other screens.
 */
package com.torvonix.trainee.app.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.PhoneUtils;
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.duihuan.FmMyDuiHuanRecordFragment;
import com.torvonix.trainee.app.my.help.FmMyHelpMainFragment;
import com.torvonix.trainee.app.my.info.FmMyBaicInfoFragment;
import com.torvonix.trainee.app.my.yueche.FmMyYcRecordFragment;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfMyMainResponser;
import com.torvonix.trainee.app.widget.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

/**
 * 功能：我的页面主页面
 * 
 */
public class FmMyMainFragment extends BaseFragment implements
		View.OnClickListener
{

	private RelativeLayout	profileLayout	= null;
	private LinearLayout	statusLayout	= null;
	private CircleImageView	avatarView		= null;
	private TextView		nameText		= null;
	private TextView		idText			= null;
	private ImageView		infoIcon		= null;
	private Button			loginButton		= null;
	private TextView		noticeText		= null;
	private TextView		subtitleText	= null;
	private TextView		addressText		= null;
	/**
	 * Disabled in initViews, so it only displays the profile's progress and the user cannot drag
	 * it.
	 */
	private SeekBar			progressBar		= null;
	/**
	 * These five boxes are used only through their backgrounds, which setLevelIcons sets and
	 * updateLoginState clears.
	 */
	private CheckBox		levelBox1		= null;
	private CheckBox		levelBox2		= null;
	private CheckBox		levelBox3		= null;
	private CheckBox		levelBox4		= null;
	private CheckBox		levelBox5		= null;
	/**
	 * Set from the profile in bindModel and cleared on logout and in onDestroyView; the layout10
	 * click dials only while it is non-empty.
	 */
	private String			phoneNumber		= null;

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	protected void lazyLoad()
	{
	}

	/**
	 * 功能LOGO:设置等级图标
	 * 
	 * @param level
	 */
	private void setLevelIcons(int level)
	{
		// Covers levels -1 to 4. Level -1 gives the first box its own icon, and levels 0 to 4
		// share another. Level n switches boxes 2 through n+1 to their alternate drawable, so
		// level 3 changes boxes 2, 3 and 4 and leaves box 5 as it is. Any other value, such as 5,
		// falls into default and leaves all backgrounds unchanged.
		switch (level)
		{
			case -1:
				// setBackgroundDrawable replaces the box's whole background, so the drawable alone
				// decides how the box looks.
				levelBox1.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.my_tubiao_shibiezhong));
				levelBox2.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.xinxing_heise));
				levelBox3.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.yuanxing_heise));
				levelBox4.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise));
				levelBox5.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise2));
				break;
			case 0:
				levelBox1.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.my_tubiao_shibaishibai));
				levelBox2.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.xinxing_heise));
				levelBox3.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.yuanxing_heise));
				levelBox4.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise));
				levelBox5.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise2));
				break;
			case 1:
				levelBox1.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.my_tubiao_shibaishibai));
				levelBox2.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.xinxing_hongse));
				levelBox3.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.yuanxing_heise));
				levelBox4.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise));
				levelBox5.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise2));
				break;
			case 2:
				levelBox1.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.my_tubiao_shibaishibai));
				levelBox2.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.xinxing_hongse));
				levelBox3.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.yuanxing_hongse));
				levelBox4.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise));
				levelBox5.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise2));
				break;
			case 3:
				levelBox1.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.my_tubiao_shibaishibai));
				levelBox2.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.xinxing_hongse));
				levelBox3.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.yuanxing_hongse));
				levelBox4.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_shenhongse));
				levelBox5.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_heise2));
				break;
			case 4:
				levelBox1.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.my_tubiao_shibaishibai));
				levelBox2.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.xinxing_hongse));
				levelBox3.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.yuanxing_hongse));
				levelBox4.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_shenhongse));
				levelBox5.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.wuxing_shenlanse));
				break;

			// Unknown levels keep whatever backgrounds an earlier call or logout left in place.
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * 功能：初始化View
	 * 
	 * @param contentView
	 */
	private void initViews(View contentView)
	{
		// Only layout1 and layout2 are kept as fields, but every listed view routes to onClick.
		// Neither layout1 nor layout2 has a case in its switch, so they react only while logged
		// out, when they open login.
		profileLayout = (RelativeLayout) contentView.findViewById(R.id.layout1);
		profileLayout.setOnClickListener(this);
		statusLayout = (LinearLayout) contentView.findViewById(R.id.layout2);
		statusLayout.setOnClickListener(this);
		contentView.findViewById(R.id.layout3).setOnClickListener(this);
		contentView.findViewById(R.id.layout4).setOnClickListener(this);
		contentView.findViewById(R.id.layout5).setOnClickListener(this);
		contentView.findViewById(R.id.layout6).setOnClickListener(this);
		contentView.findViewById(R.id.layout7).setOnClickListener(this);
		contentView.findViewById(R.id.layout8).setOnClickListener(this);
		contentView.findViewById(R.id.layout9).setOnClickListener(this);
		contentView.findViewById(R.id.layout10).setOnClickListener(this);
		contentView.findViewById(R.id.layout11).setOnClickListener(this);
		loginButton = (Button) contentView.findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		avatarView = (CircleImageView) contentView
				.findViewById(R.id.avatarImageView);
		nameText = (TextView) contentView.findViewById(R.id.nameTextView);
		idText = (TextView) contentView.findViewById(R.id.idTextView);
		noticeText = (TextView) contentView.findViewById(R.id.noticeTextView);
		subtitleText = (TextView) contentView
				.findViewById(R.id.subtitleTextView);
		addressText = (TextView) contentView
				.findViewById(R.id.subtitleTextView2);
		// The view with id infoTextView is cast to an ImageView and opens the basic-info screen
		// when clicked.
		infoIcon = (ImageView) contentView.findViewById(R.id.infoTextView);
		infoIcon.setOnClickListener(this);
		progressBar = (SeekBar) contentView.findViewById(R.id.seekBar1);
		// Turned off so touches cannot move the bar; its value comes only from setProgress.
		progressBar.setEnabled(false);
		levelBox1 = (CheckBox) contentView.findViewById(R.id.levelBox1);
		levelBox2 = (CheckBox) contentView.findViewById(R.id.levelBox2);
		levelBox3 = (CheckBox) contentView.findViewById(R.id.levelBox3);
		levelBox4 = (CheckBox) contentView.findViewById(R.id.levelBox4);
		levelBox5 = (CheckBox) contentView.findViewById(R.id.levelBox5);
	}

	/**
	 * 功能：将model中的数据绑定到界面上显示出来
	 * 
	 * @param myModel
	 */
	private void bindModel(FmKfMyMainResponser.MyModel myModel)
	{
		// 用户的ID
		UserInfo.userId = myModel.userId;
		// 电话号码
		phoneNumber = myModel.phone;
		// A non-empty URL is loaded by Picasso into the image, with default_avatar shown if
		// loading fails; with no URL, default_avatar is set as the background instead.
		if (!TextUtils.isEmpty(myModel.avatarUrl))
		{
			Picasso.with(activity).load(myModel.avatarUrl)
					.error(R.drawable.default_avatar).into(avatarView);
		} else
		{
			avatarView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_avatar));
		}
		nameText.setText(myModel.name);
		idText.setText(myModel.userId);
		subtitleText.setText(myModel.subtitle);
		addressText.setText(myModel.address);
		// The model's progress value is passed straight to the SeekBar with no scaling here.
		progressBar.setProgress(myModel.progress);
		setLevelIcons(myModel.level);
		// The remaining days are joined into the notice text; for example, 30 gives
		// "离您开车上路还有30天的时间".
		noticeText.setText("离您开车上路还有" + myModel.remainingDays + "天的时间");
	}

	/**
	 * 功能：加载我的信息
	 */
	private void loadMyInfo()
	{
		BaseParams params = new BaseParams();
		params.addBodyParameter("user", UserInfo.loginName);
		// A new MyToolHttp instance is created for each call here, rather than the getInstance()
		// that FmMyJiFenFragment uses.
		MyToolHttp toolHttp = new MyToolHttp();
		toolHttp.send(HttpRequest.HttpMethod.POST, "https://www.drivingschool.example/Student/getwdxy.do",
				params, new MyCallBack(this, true)
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}

					@Override
                    public void onSuccess(ResponseInfo responseInfo)
					{
						super.onSuccess(responseInfo);
						Log.i("tag", "我的信息首页..."+responseInfo.result.toString());
						FmKfMyMainResponser.MyModel myModel = (FmKfMyMainResponser.MyModel) new FmKfMyMainResponser()
								.parseResponse(responseInfo.result.toString());
						// On success the login flag is confirmed before binding. On failure only a
						// toast is shown, so the name and id views that updateLoginState made
						// visible stay unfilled.
						if (BaseResponser.resultState.equals(BaseResponser.successFlag))
						{
							UserInfo.isLogin = true;
							bindModel(myModel);
						} else
						{
							ZLToast.showCustomToast(activity, BaseResponser.message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// Transport failures change no view or login state here.
						super.onFailure(error, msg);
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.fragment_my_main,
				container, false);
		initViews(contentView);
		// The login state comes only from whether the stored login name is empty, and is
		// recomputed every time the view is rebuilt.
		if (TextUtils.isEmpty(UserInfo.loginName))
		{
			UserInfo.isLogin = false;
		} else
		{
			UserInfo.isLogin = true;
		}
		// Must follow initViews, because updateLoginState writes to the view fields that initViews
		// assigns.
		updateLoginState();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.mFragments04");
		// Registered each time the view is created and unregistered in onDestroyView, so
		// broadcasts with this action reach the screen only while its view exists.
		getActivity().registerReceiver(loginReceiver, filter);
		return contentView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		phoneNumber = null;
		// Clears the static user id that bindModel set, so other screens see null until the next
		// profile load.
		UserInfo.userId = null;
		getActivity().unregisterReceiver(loginReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * 功能：更新登录状态
	 */
	public void updateLoginState()
	{
		// loadMyInfo answers asynchronously, so the name and id views become visible first and are
		// filled only when the response arrives.
		if (UserInfo.isLogin == true)
		{
			loadMyInfo();

			nameText.setVisibility(View.VISIBLE);
			idText.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
		} else
		{
			UserInfo.isLogin = false;
			noticeText.setText("您尚未报名学车");
			nameText.setVisibility(View.GONE);
			idText.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			avatarView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_avatar));
			subtitleText.setText("");
			addressText.setText("");
			progressBar.setProgress(0);
			phoneNumber = null;
			// Removing every level background leaves the boxes blank until a later profile load
			// calls setLevelIcons again.
			for (CheckBox levelBox : new CheckBox[] { levelBox1, levelBox2, levelBox3, levelBox4, levelBox5 })
			{
				levelBox.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Handed to the login, basic-info and help screens so that they can make this screen re-run
	 * updateLoginState.
	 */
	public ChangedListener	changeListener	= new ChangedListener()
											{
												@Override
												public void onChanged()
												{
													updateLoginState();
												}
											};

	@Override
	public void onClick(View v)
	{
		// The login check comes before the id switch, so while logged out every clickable view,
		// the login button included, opens the login screen.
		if (UserInfo.isLogin == false)
		{
			FmKfLoginFragment loginFragment = new FmKfLoginFragment();
			loginFragment.loginListener = changeListener;
			activity.startFragment(loginFragment);
		} else
		{
			switch (v.getId())
			{
				// Same action as the logged-out path: opens login with changeListener attached.
				case R.id.loginButton:
					FmKfLoginFragment loginFragment = new FmKfLoginFragment();
					loginFragment.loginListener = changeListener;
					activity.startFragment(loginFragment);
					break;
				case R.id.infoTextView: // 进入个人又简要信息界面
					FmMyBaicInfoFragment baicInfoFragment = new FmMyBaicInfoFragment();
					baicInfoFragment.changedListener = changeListener;
					activity.startFragment(baicInfoFragment);
					break;
				case R.id.layout3: // 学车读页面
					FmXueCheDuFragment xueCheDuFragment = new FmXueCheDuFragment();
					activity.startFragment(xueCheDuFragment);
					break;
				case R.id.layout4: // 订单记录
					FmOrderRecordFragment orderRecordFragment = new FmOrderRecordFragment();
					activity.startFragment(orderRecordFragment);
					break;
				case R.id.layout5: // 约车记录
					FmMyYcRecordFragment ycRecordFragment = new FmMyYcRecordFragment();
					activity.startFragment(ycRecordFragment);
					break;
				case R.id.layout6: // 用户发帖记录
					FmMyFaTieRecordFragment faTieFragment = new FmMyFaTieRecordFragment();
					activity.startFragment(faTieFragment);
					break;
				case R.id.layout7: // 兑换记录
					FmMyDuiHuanRecordFragment exchangeRecordFragment = new FmMyDuiHuanRecordFragment();
					activity.startFragment(exchangeRecordFragment);
					break;
				case R.id.layout8: // 余额
					FmMyYeFragment yeFragment = new FmMyYeFragment();
					activity.startFragment(yeFragment);
					break;
				case R.id.layout9: // 积分
					FmMyJiFenFragment jiFenFragment = new FmMyJiFenFragment();
					activity.startFragment(jiFenFragment);
					break;
				case R.id.layout10: // 联系电话
					// phoneNumber stays null until a profile has loaded, so before that this click
					// does nothing.
					if (!TextUtils.isEmpty(phoneNumber))
					{
						PhoneUtils.callPhone(activity, phoneNumber);
					}
					break;
				case R.id.layout11: // 帮助
					FmMyHelpMainFragment myHelpMainFragment = new FmMyHelpMainFragment();
					myHelpMainFragment.changedListener = changeListener;
					activity.startFragment(myHelpMainFragment);
					break;
			}
		}
	}

	/**
	 * Re-reads the login name from shared preferences and refreshes the screen. updateLoginState
	 * branches on UserInfo.isLogin rather than on loginName, so the view changes only if that flag
	 * was set elsewhere.
	 */
	private BroadcastReceiver	loginReceiver	= new BroadcastReceiver()
												{

													@Override
													public void onReceive(
															Context context,
															Intent intent)
													{
														// The filter registers only this action, so the
														// check matches every broadcast this receiver gets.
														if (intent
																.getAction()
																.equals("action.mFragments04"))
														{
															UserInfo.loginName = SharePreferenceUtils.getString(
																			activity,
																			"shareperference_logoname");
															Log.i("tag",
																	"（广播）登录的ID..."
																			+ UserInfo.loginName);
															updateLoginState();
														}
													}
												};

}

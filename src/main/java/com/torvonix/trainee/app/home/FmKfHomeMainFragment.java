/*
 * Drives the app's home screen: onCreate sets the static login state from a stored name, and
 * onCreateView inflates the layout, wires clicks and title buttons, posts for the home data and
 * registers a broadcast receiver that onDestroyView unregisters. A successful response replaces
 * homeModel, and showHomeModel fills the ad image, the banner ViewFlow, the icon grid and the
 * school grid from it. homeModel is shared between that callback and the school grid's click
 * handler, which reads a school id by position. Navigation goes through activity.showFragment, and
 * several targets check UserInfo.isLogin first, sending logged-out users to the login screen.
 */
package com.torvonix.trainee.app.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.GpsUtils;
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.frame.utils.WebViewUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.home.adapter.SchoolAdapter;
import com.torvonix.trainee.app.home.adapter.TypeIndexAdapter;
import com.torvonix.trainee.app.home.forum.FmKfForumFragment;
import com.torvonix.trainee.app.home.kaoshi.FmKaoShiMainFragment;
import com.torvonix.trainee.app.home.qiandao.FmKfQianDaoFragment;
import com.torvonix.trainee.app.login.FmKfLoginFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmHomeMainResponser;
import com.torvonix.trainee.app.school.FmKfSchoolDetailsFragment;
import com.torvonix.trainee.app.school.FmKfSchoolMainFragment;
import com.torvonix.trainee.app.widget.LineGridView;
import com.torvonix.trainee.app.widget.ViewFlow.CircleFlowIndicator;
import com.torvonix.trainee.app.widget.ViewFlow.ViewFlow;
import com.torvonix.trainee.app.yche.FmKfYueCheMainFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页面Fragment
 */
@SuppressWarnings("deprecation")
public class FmKfHomeMainFragment extends BaseFragment implements
		View.OnClickListener {
	private LineGridView typeIndexGrid = null;// 首页图标列表
	private GridView schoolGrid = null;// 驾校列表
	private TextView schoolEntry = null;// 更多驾校点击事件
	/**
	 * Banner carousel; showHomeModel gives it flowIndicator and a side buffer equal to the banner
	 * count before initBanners sets its adapter.
	 */
	private ViewFlow viewFlow;
	private CircleFlowIndicator flowIndicator;
	/**
	 * Last successfully loaded home data, null until the first success; the school grid's click
	 * handler indexes its schoolList, the same list handed to SchoolAdapter, so grid positions and
	 * list indexes line up.
	 */
	FmHomeMainResponser.HomeModel homeModel = null;
	/**
	 * The three adapters are rebuilt from scratch on every successful load rather than updated, so
	 * each grid shows only the latest lists.
	 */
	private TypeIndexAdapter typeIndexAdapter = null;
	private SchoolAdapter schoolAdapter = null;
	private AdapterUtils bannerAdapter = null;
	private ImageView adImage = null;
	private RelativeLayout bannerLayout = null;
	private FrameLayout backgroundLayout = null;

	@TargetApi(16)
	private void initViews(View view) {
		bannerLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_home_banner_layout);
		bannerLayout.setOnClickListener(this);
		backgroundLayout = (FrameLayout) view
				.findViewById(R.id.fragment_home_background);
		backgroundLayout.setBackground(this.activity.getResources().getDrawable(
				R.drawable.home_background_bg));
		viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		flowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);
		typeIndexGrid = (LineGridView) view
				.findViewById(R.id.fragment_home_typeindex_grid);
		schoolGrid = (GridView) view
				.findViewById(R.id.fragment_home_school_grid);
		adImage = (ImageView) view.findViewById(R.id.fragment_home_ad_image);
		schoolEntry = (TextView) view
				.findViewById(R.id.fragment_home_school_entry);
		schoolEntry.setOnClickListener(this);

		// Opening a school needs GPS on; otherwise a toast asks for it and nothing opens.
		this.schoolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (GpsUtils.isGpsEnabled(activity)) {
					FmKfSchoolDetailsFragment fmKfSchoolDetailsFragment = new FmKfSchoolDetailsFragment();
					Bundle bundle = new Bundle();
					// The details screen gets the school id as a String under "school", e.g. id 17
					// at position 2 of schoolList is passed as "17"; homeModel is set whenever the
					// grid has items, since its adapter is built from that same model.
					bundle.putString("school",
							"" + ((FmHomeMainResponser.School) homeModel.schoolList.get(position)).id);
					fmKfSchoolDetailsFragment.setArguments(bundle);
					activity.showFragment(fmKfSchoolDetailsFragment);
				} else {
					ZLToast.showToast(FmKfHomeMainFragment.this.activity,
							"请打开GPS");
				}
			}
		});

		typeIndexGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Icons are routed by grid position, not by item content. Reordering
						// indexdhList on the server therefore changes which screen each icon
						// opens. Position 0 needs no login. Positions 1 to 5 need a login. Logged
						// in, any other position does nothing.
						if (position == 0) {
							FmKaoShiMainFragment fragment = new FmKaoShiMainFragment();
							activity.showFragment(fragment);
						} else {
							if (UserInfo.isLogin) {
								if (position == 2) {
									FmKfYueCheMainFragment fragment = new FmKfYueCheMainFragment();
									activity.showFragment(fragment);
								} else if (position == 4) {
									FmKfHuiYuanFragment huiYuanFragment = new FmKfHuiYuanFragment();
									activity.showFragment(huiYuanFragment);
								} else if (position == 3) {
									FmKfForumFragment fmKfForumFragment = new FmKfForumFragment();// 论坛
									activity.showFragment(fmKfForumFragment);
								} else if (position == 1) {
									FmKfKaoShiYYFragment fmKfKaoShiYYFragment = new FmKfKaoShiYYFragment();// 考试预约
									activity.showFragment(fmKfKaoShiYYFragment);
								} else if (position == 5) {
									FmKfTuiGuangFragment fmKfTuiGuangFragment = new FmKfTuiGuangFragment();// 推广
									activity.showFragment(fmKfTuiGuangFragment);
								}
							} else {// 登录
								FmKfLoginFragment fmKfLoginFragment = new FmKfLoginFragment();// 登录
								activity.showFragment(fmKfLoginFragment);
							}
						}
					}
				});
	}

	/**
	 * 显示首页信息
	 * 
	 * @param homeModel
	 */
	private void showHomeModel(final FmHomeMainResponser.HomeModel homeModel) {
		// indegg and all three lists are dereferenced without null checks, so the response must
		// supply them; an empty or null photo URL skips Picasso and leaves adImage unchanged, and
		// a failed load shows temp_default.
		if (!TextUtils.isEmpty(homeModel.indegg.photoUrl)) {
			Picasso.with(this.activity).load(homeModel.indegg.photoUrl)
					.error(R.drawable.temp_default).into(adImage);
		}
		// The click is bound even without a photo; any exception from building or starting the
		// intent for indegg.url is printed and swallowed, so a bad link leaves the screen as it
		// is.
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = WebViewUtils.createViewIntent(homeModel.indegg.url);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// The side buffer follows the banner count, e.g. 3 banners give setmSideBuffer(3);
		// indicator and a time span of 4500 are set before initBanners attaches the adapter.
		viewFlow.setmSideBuffer(homeModel.bannerList.size());
		viewFlow.setFlowIndicator(flowIndicator);
		viewFlow.setTimeSpan(4500L);

		initBanners(homeModel.bannerList);
		initTypeIndexes(homeModel.indexdhList);
		initSchools(homeModel.schoolList);
	}

	private void initBanners(List list) {
		// Each item is cast to FmHomeMainResponser.Banner, so the list must hold only banners.
		bannerAdapter = new AdapterUtils(activity, list, R.layout.banner_image) {
			@Override
			public void convert(ViewHolder viewHolder, Object item) {
				convertBanner(viewHolder, (FmHomeMainResponser.Banner) item);
			}

			public void convertBanner(ViewHolder viewHolder, final FmHomeMainResponser.Banner banner) {
				// A banner with a photo URL gets its image from bitmapUtils and a click that opens
				// banner.url, with exceptions printed and dropped; one without a URL only shows
				// temp_default and gets no click listener here.
				if (!TextUtils.isEmpty(banner.photoUrl)) {
					FmKfHomeMainFragment.this.activity.bitmapUtils.display(
							viewHolder.findView(R.id.banner_image),
							banner.photoUrl);
					viewHolder.findView(R.id.banner_image).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = WebViewUtils
												.createViewIntent(banner.url);
										FmKfHomeMainFragment.this.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					viewHolder.setImageResource(R.id.banner_image,
							R.drawable.temp_default);
				}
			}
		};
		viewFlow.setAdapter(bannerAdapter);
	}

	private void initTypeIndexes(List list) {
		typeIndexAdapter = new TypeIndexAdapter(this.activity, list);
		typeIndexGrid.setAdapter(typeIndexAdapter);
	}

	private void initSchools(List list) {
		schoolAdapter = new SchoolAdapter(activity, list);
		schoolGrid.setAdapter(schoolAdapter);
	}

	/** 首页信息接口 */
	final void loadHomeData() {
		// This runs on every view creation, on the "action.mFragments01" broadcast and through
		// refreshListener.
		MyToolHttp myToolHttp = new MyToolHttp();
		myToolHttp.send(HttpRequest.HttpMethod.POST,
				"https://www.driving.example/Student/getIndex.do", new MyCallBack(this, true) {
					@Override
					public void onFailure(HttpException e, String s) {
						super.onFailure(e, s);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo info) {
						super.onSuccess(info);
						Log.i("tag", "首页信息..." + info.result.toString());
						FmHomeMainResponser fmHomeMainResponser = new FmHomeMainResponser();
						// homeModel is replaced only by a successful response, so the schools
						// shown stay the ones the grid's clicks index.
						FmHomeMainResponser.HomeModel model = (FmHomeMainResponser.HomeModel) fmHomeMainResponser.parseResponse(info.result
								.toString());
						// parseResponse returns the model and leaves the outcome in the static
						// BaseResponser.resultState and message, read right after it; a parsed but
						// unsuccessful response only shows that message as a toast and keeps the
						// old homeModel and views.
						if (BaseResponser.resultState
								.equals(BaseResponser.successFlag)) {
							homeModel = model;
							showHomeModel(homeModel);
						} else {
							ZLToast.showToast(FmKfHomeMainFragment.this.activity,
									BaseResponser.message);
						}
					}
				});
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void lazyLoad() {

	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_main,
				container, false);
		// initViews runs before loadHomeData so the grids, ViewFlow and adImage exist by the time
		// a response reaches showHomeModel.
		initViews(view);
		setTitleText(view, "学车助手");

		// Scanning, like check-in below, opens only for a logged-in user; otherwise the login
		// screen is shown.
		setRightButton(view, "扫一扫", R.drawable.home_main_header_scan,
				new TitleOnClickListener() {
					@Override
					public void onTitleClick(View v) {
						if (UserInfo.isLogin) {
							FmTestSaoCodeFragment fmTestSaoCodeFragment = new FmTestSaoCodeFragment();
							activity.showFragment(fmTestSaoCodeFragment);
						} else {
							FmKfLoginFragment fmKfLoginFragment = new FmKfLoginFragment();// 登录
							activity.showFragment(fmKfLoginFragment);
						}
					}
				});

		setLeftButtonText(view, "签到", new TitleOnClickListener() {
			@Override
			public void onTitleClick(View v) {
				if (UserInfo.isLogin) {
					FmKfQianDaoFragment fmKfQianDaoFragment = new FmKfQianDaoFragment();
					activity.showFragment(fmKfQianDaoFragment);
				} else {
					FmKfLoginFragment fmKfLoginFragment = new FmKfLoginFragment();// 登录
					activity.showFragment(fmKfLoginFragment);
				}
			}
		});
		loadHomeData();
		// Registered on each onCreateView and unregistered in onDestroyView, so each view lifetime
		// holds one registration; dropping either side would leak the receiver or make
		// unregisterReceiver throw for an unknown receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.mFragments01");
		getActivity().registerReceiver(actionReceiver, intentFilter);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(actionReceiver);
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,
				Intent intent) {
			// Only this action is in the filter, so every delivered intent matches and reloads the
			// home data.
			if (intent.getAction().equals("action.mFragments01")) {
				FmKfHomeMainFragment.this.loadHomeData();
			}
		}
	};

	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("MainScreen"); // 统计页面，"MainScreen"为页面名称，可自定义
	}

	public void onPause() {
		// onPageEnd uses the same page name as onPageStart in onResume, so Umeng can pair the two
		// calls.
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onClick(View v) {
		// Only the schools entry is handled; the banner layout also sends its clicks here and
		// falls to default, doing nothing.
		switch (v.getId()) {
		case R.id.fragment_home_school_entry:
			FmKfSchoolMainFragment fmKfSchoolMainFragment = new FmKfSchoolMainFragment();
			activity.showFragment(fmKfSchoolMainFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the home data when told of a change.
	 */
	public ChangedListener refreshListener = new ChangedListener() {

		@Override
		public void onChanged() {
			loadHomeData();
		}
	};

	/**
	 * No message types are handled: every message falls through to the default case.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK result is read; its extras must hold a "result" string, which is shown
		// as a toast, and any other result code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");

			ZLToast.showToast(activity, scanResult);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored name sets the static UserInfo state read by this screen's login checks and by
		// other screens; a null or empty name means logged out, any other value logged in.
		UserInfo.loginName = SharePreferenceUtils.getString(activity,
				"shareperference_logoname");
		if (TextUtils.isEmpty(UserInfo.loginName)) {
			UserInfo.isLogin = false;
		} else {
			UserInfo.isLogin = true;
		}
	}
}

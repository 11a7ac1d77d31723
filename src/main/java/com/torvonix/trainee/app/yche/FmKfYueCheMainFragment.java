/*
 * Runs the student's training-booking home screen. When the view is created it posts the user, GPS
 * position and, if known, the school to an index endpoint; the reply fills the header (hours,
 * expiry date, coach, rating, progress bar) and the list of time slots. The list adapter gets the
 * handler and reports back through it: a message with what 1 enables booking and reloads the slot
 * list for that day and time, and a message with what 2 disables booking. Tapping the subject text
 * then confirms the selection held in UserInfo and posts it, and a successful reply opens the
 * result fragment. The static schoolId ties these steps together: showModel sets it, later
 * requests read it, and onDestroyView clears it.
 */
package com.torvonix.trainee.app.yche;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.GpsUtils;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.SystemKeyTool;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmYueCheMainResponser;
import com.torvonix.trainee.app.widget.NumberSeekBar;
import com.torvonix.trainee.app.yche.adapter.YcListViewAdapter;
import com.torvonix.trainee.app.yche.adapter.YcListViewDateAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class FmKfYueCheMainFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Static, so every instance shares it until onDestroyView resets it. It is written from each
     * successful index reply and sent as the school parameter by the slot-list and submit
     * requests.
     */
    public static String schoolId = null;
    /**
     * Read through the class name in the confirmation prompt, so it must hold the coach from the
     * last index reply.
     */
    public static String coachName = null;

    /**
     * 顶部
     */
    private RelativeLayout topLayout = null;
    private RelativeLayout reserveLayout = null;

    private TextView hoursView = null;//总钟点
    private TextView countView = null;
    private NumberSeekBar seekBar = null; //进度条

    private TextView dateView = null;//到期时间

    private ImageView coachImage = null; //教练的头像
    private TextView nameView = null;//教练姓名
    private RatingBar ratingBar = null;//满意度
    private TextView descView = null;//自我描述


    /**
     * 下部
     */
    ListView listView = null;
    private AdapterUtils listAdapterUtils = null;
    private AdapterUtils dayAdapterUtils = null;
    YcListViewAdapter listAdapter = null;
    private YcListViewDateAdapter dateAdapter = null;

    LinearLayout emptyLayout = null;
    private TextView subjectView = null;

    /**
     * Binds every view used by showModel and the request callbacks, so it must run before the
     * first request is sent.
     */
    private void initViews(View view) {

        //初始化
        topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
        reserveLayout = (RelativeLayout) view.findViewById(R.id.reserveLayout);

        reserveLayout.setOnClickListener(this);
        SystemKeyTool.hideNavigationIfNoHardwareKeys(activity, reserveLayout);

        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);


        (view.findViewById(R.id.schoolLayout)).setOnClickListener(this);
        subjectView = (TextView) view.findViewById(R.id.subjectText);
        subjectView.setOnClickListener(this);


        listView = (ListView) view.findViewById(R.id.listView);

        seekBar = (NumberSeekBar) view.findViewById(R.id.seekBar);
        // Disabled so the bar only shows progress and the user can't drag it.
        seekBar.setEnabled(false);
        countView = (TextView) view.findViewById(R.id.hourText);

        hoursView = (TextView) view.findViewById(R.id.totalHourText);
        dateView = (TextView) view.findViewById(R.id.dateText);
        coachImage = (ImageView) view.findViewById(R.id.coachImage);
        nameView = (TextView) view.findViewById(R.id.coachReal_nameText);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        descView = (TextView) view.findViewById(R.id.coachDescText);
    }


    /**
     * 首页设置数据
     *
     * @param yueCheModel
     */
    private void showModel(FmYueCheMainResponser.YueCheModel yueCheModel) {

        // Concatenating with "" turns the school id into the String form that the later request
        // parameters use.
        schoolId = yueCheModel.schoolId + "";
        coachName = yueCheModel.coachName;
        // The picked-hours counter always starts from "0" on each header refresh.
        countView.setText("0");

        hoursView.setText(yueCheModel.totalHours + "");

        dateView.setText(yueCheModel.expireDate);
        // Only subjects "2" and "3" change the text; any other value keeps whatever the subject
        // text showed before.
        if (yueCheModel.subject.equals("2")) {
            subjectView.setText("预约科目二训练");
        } else if (yueCheModel.subject.equals("3")) {
            subjectView.setText("预约科目三训练");
        }
        // Picasso loads the avatar asynchronously and shows the default user icon if loading
        // fails.
        Picasso.with(activity).load(yueCheModel.coachAvatar).error(R.mipmap.user_icon_default_main).into(coachImage);
        nameView.setText(yueCheModel.coachName);
        ratingBar.setRating(yueCheModel.rating);
        descView.setText(yueCheModel.coachDesc);

        seekBar.setEnabled(false);
        seekBar.setTextSize(18);
        seekBar.setTextColor(activity.getResources().getColor(R.color.app_content_text_color_tmp));
        seekBar.setTextPadding(5, 5, 5, 5);
        // The bar shows completed hours against the total, e.g. progress 12 with totalHours 20
        // shows 12 of 20.
        seekBar.setProgress(yueCheModel.progress);
        seekBar.setMax(yueCheModel.totalHours);
    }


    //提交预约数据
    private void submitReservation(String schoolId, String timeKey, String date) {

        BaseParams baseParams = new BaseParams();
        baseParams.addBodyParameter("user", UserInfo.loginName);
        baseParams.addBodyParameter("school", schoolId);
        baseParams.addBodyParameter("timf", timeKey);
        baseParams.addBodyParameter("day", date);

        new MyToolHttp().send(HttpRequest.HttpMethod.POST, "https://www.booking.example/KFStudent/setReservation.do", baseParams, new MyCallBack(this, true) {
            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                super.onSuccess(responseInfo);

                Log.i("tag", "\uf0d8预约练车..." + responseInfo.result.toString());
                BaseResponser baseResponser = new BaseResponser();
                baseResponser.parseResponse(responseInfo.result.toString());

                // The outcome is read from static fields of BaseResponser after parsing, not from
                // the parsed instance.
                if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
                    try {
                        // Throws JSONException if the data object is missing; the catch below only
                        // logs it, and no result screen opens.
                        JSONObject jsonObject = baseResponser.json.getJSONObject("data");
                        String timef = jsonObject.optString("time");
                        String schName = jsonObject.optString("schoolname");
                        String coachName = jsonObject.optString("coach");
                        String subject = jsonObject.optString("subject");
                        // optInt yields 0 when "hour" is absent, so a reply with time "T" and no
                        // hour gives the content "T为时0个小时".
                        String hoursCount = jsonObject.optInt("hour") + "";
                        String coachPhone = jsonObject.optString("coachphone");

                        FmKfYueCheResultFragment fragment = new FmKfYueCheResultFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("name", "恭喜您成功预约了" + schName);
                        bundle.putString("content", timef + "为时" + hoursCount + "个小时");
                        bundle.putString("content2", subject + "训练");
                        bundle.putString("coachInfo", coachName + "\t\t" + coachPhone);

                        fragment.setArguments(bundle);
                        activity.showFragment(fragment);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shows the server's message; every button handler is empty, so the dialog
                    // only informs.
                    MyDialogUtils.showAlertDialog(activity, 0, "", BaseResponser.message, "取消", new String[]{"确定"}, new MyDialogUtils.OnAlertViewClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onItemClick(String str) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false);
                }
            }
        });
    }

    //请求预约数据
    private void requestReservationData(final boolean first, String day, String timeId) {
        BaseParams baseParams = new BaseParams();
        String url;
        if (first) {
            url = "https://www.booking.example/KFStudent/getResIndex.do";

            baseParams.addBodyParameter("user", UserInfo.loginName);
            baseParams.addBodyParameter("lat", GpsUtils.latitude);
            baseParams.addBodyParameter("lng", GpsUtils.longitude);
            // The school is left out when no id is known yet, e.g. on the first load or after
            // onDestroyView cleared it.
            if (!TextUtils.isEmpty(schoolId)) {
                baseParams.addBodyParameter("school", schoolId);
            }

        } else {
            url = "https://www.booking.example/KFStudent/getResList.do";

            baseParams.addBodyParameter("user", UserInfo.loginName);
            baseParams.addBodyParameter("school", schoolId);
            baseParams.addBodyParameter("day", day);
            baseParams.addBodyParameter("timef", timeId);

        }


        new MyToolHttp().send(HttpRequest.HttpMethod.POST, url, baseParams, new MyCallBack(this, true) {
            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                super.onSuccess(responseInfo);
                Log.i("tag", "训练练车首页..." + responseInfo.result.toString());

                FmYueCheMainResponser fmYueCheMainResponser = new FmYueCheMainResponser();
                // The first flag is handed to the parser before parsing, so both endpoints share
                // one responser class.
                fmYueCheMainResponser.isFirst = first;

                FmYueCheMainResponser.YueCheModel yueCheModel = (FmYueCheMainResponser.YueCheModel) fmYueCheMainResponser.parseResponse(responseInfo.result.toString());
                if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
                    emptyLayout.setVisibility(View.VISIBLE);

                    // Only the index reply refreshes the header; a slot-list reply replaces just
                    // the list.
                    if (first) {
                        showModel(yueCheModel);
                    }
                    // A new adapter is built for every reply and given the handler, so slot taps
                    // come back as handler messages; listAdapter keeps the latest one.
                    listView.setAdapter(listAdapter = new YcListViewAdapter(activity, yueCheModel.timeList, handler));
                } else {
                    // On failure the layout stays visible only when the message asks the user to
                    // choose the school again; other errors hide it.
                    if (FmYueCheMainResponser.message.contains("请重新选择驾校")) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    ZLToast.showToast(activity, FmYueCheMainResponser.message);
                }
            }
        });
    }


    /**
     * true使能点击预约
     * false 不能点击预约
     */
    boolean reserving = false;
    /**
     * Runs on the thread that created the fragment. For what 1, obj is turned into the day text
     * and arg1 into the time id, e.g. arg1 3 becomes "3".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //显示预约信息
                    reserving = true;
                    requestReservationData(false, msg.obj + "", msg.arg1 + "");

                    break;
                case 2:
                    // Clearing the flag makes later taps on the subject text do nothing until a
                    // slot message with what 1 arrives.
                    reserving = false;
                    ZLToast.showCustomToast(activity, "该时间已约满");
                    break;
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (!GpsUtils.isGpsEnabled(activity)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
        } else {
            GpsUtils.startLocationUpdates(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_kf_yueche_main, container, false);
        setTitleText(view, "驾校详情");
        setRightButtonText(view, "");
        initViews(view);

        // The first index load is sent after initViews, so its callback finds every view bound.
        requestReservationData(true, "", "");


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the slot selection and the shared school id, so the next instance starts with no
        // school and no selected slot.
        UserInfo.clearSelection();
        schoolId = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subjectText://确定预约训练科目信息


                if (reserving) {
                    if (!TextUtils.isEmpty(UserInfo.selectedFmtTime) && !TextUtils.isEmpty(UserInfo.selectedName) && !TextUtils.isEmpty(UserInfo.selectedHour)) {
                        // The prompt joins the coach name, formatted time, slot name and hours
                        // into one question.
                        String tipStr = "您确定预约" + FmKfYueCheMainFragment.coachName
                                + UserInfo.selectedFmtTime
                                + UserInfo.selectedName
                                + "为时" + UserInfo.selectedHour + "小时的训练?";
                        MyDialogUtils.showAlertDialog(activity, 0, "", tipStr, "取消", new String[]{"确定"}, new MyDialogUtils.OnAlertViewClickListener() {
                            @Override
                            public void onPositiveClick() {

                            }

                            @Override
                            public void onItemClick(String str) {
                                // Only the "确定" item submits; selectedId is sent as the slot key
                                // and selectedTime as the day.
                                submitReservation(schoolId, UserInfo.selectedId, UserInfo.selectedTime);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, false);
                    } else {

                        MyDialogUtils.showAlertDialog(activity, 0, "", "请选择预约练车的时间", "确定", null,
                                new MyDialogUtils.OnAlertViewClickListener() {
                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onItemClick(String str) {
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, false);
                    }
                }


                break;
            case R.id.schoolLayout:
                // The school list gets this fragment's listener, so choosing a school triggers a
                // fresh index load here.
                FmKfSchoolListFragment fragment = new FmKfSchoolListFragment();
                fragment.changedListener = changedListener;
                activity.showFragment(fragment);

                break;
        }

    }

    /**
     * 当切换学校刷新预约信息
     */
    public ChangedListener changedListener = new ChangedListener() {
        @Override
        public void onChanged() {
            // A full first-style reload, so the header, schoolId and slots all follow the newly
            // chosen school.
            requestReservationData(true, "", "");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code or result, so location updates start even if the user left GPS
        // off.
        GpsUtils.startLocationUpdates(activity);
    }
}

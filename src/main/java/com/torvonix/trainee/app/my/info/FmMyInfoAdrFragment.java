/*
 * Shows and edits the logged-in user's postal address. When the view is built, loadAddress posts
 * the login name to the server, and on a success flag showAddress copies the returned AdrModel
 * into the five text fields. The 保存 title button runs submit, which trims and checks every field
 * before saveAddress posts them. On success the optional changedListener is told and the fragment
 * pops itself off the back stack. The other title button asks for confirmation and then pops
 * without saving. initViews runs before the load request, so the EditText fields exist when its
 * response arrives.
 */
package com.torvonix.trainee.app.my.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils.OnAlertViewClickListener;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyInfoAdrResponser;
import com.torvonix.trainee.app.responser.FmMyInfoAdrResponser.AdrModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 我的地址
 */
public class FmMyInfoAdrFragment extends BaseFragment {
    // 保存按钮
    private Button saveButton = null;
    // 标题布局
    private RelativeLayout headerLayout = null;
    /**
     * These references are set in initViews and read by both showAddress and submit, so they stay
     * null until onCreateView has run.
     */
    private EditText nameEdit;//姓名
    private EditText phoneEdit;//号码
    private EditText regionEdit;//地区
    private EditText postcodeEdit;//邮编
    private EditText addressEdit;//地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 加载布局
        View view = inflater
                .inflate(R.layout.app_fm_my_info_address, container, false);
        // 设置标题头相关点击事件
        setTitleText(view, "个人资料");
        // The right title button has empty text and guards leaving the page: it opens a confirm
        // dialog whose only item, 确定, discards the edits, while 取消 and the positive callback do
        // nothing.
        setRightButton(view, "", new TitleOnClickListener() {

            @Override
            public void onTitleClick(View v) {
                MyDialogUtils.showAlertDialog(activity, 0, "", "确定要放弃此次编辑", "取消", new String[]{"确定"}, new OnAlertViewClickListener() {

                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onItemClick(String item) {
                        // Selecting the single item pops this fragment immediately, so unsaved
                        // text in the fields is lost.
                        getFragmentManager().popBackStackImmediate();
                    }

                    @Override
                    public void onCancel() {


                    }
                }, false);
            }
        });
        // The left title button, labelled 保存, starts validation and saving; no request is sent if
        // any field is empty.
        setLeftButtonText(view, "保存", new TitleOnClickListener() {
            @Override
            public void onTitleClick(View v) {
                submit();
            }
        });
        // Views are bound before loadAddress, so the callback fills fields that already exist.
        initViews(view);
        // 获取我的地址
        loadAddress();
        return view;
    }

    private void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.top);
        // The header background and the save button drawable are set in code after inflation, so
        // they replace whatever the layout set.
        headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.sky_blue));
        saveButton = (Button) view.findViewById(R.id.btn_top_save);
        saveButton.setBackground(activity.getResources().getDrawable(R.drawable.shap_ol_bg_blue));
        nameEdit = (EditText) view.findViewById(R.id.name);
        phoneEdit = (EditText) view.findViewById(R.id.phone);
        regionEdit = (EditText) view.findViewById(R.id.region);
        addressEdit = (EditText) view.findViewById(R.id.address);
        postcodeEdit = (EditText) view.findViewById(R.id.postcode);
    }

    // 展示地址信息
    private void showAddress(AdrModel model) {
        // Writes every field of the server model into its box, replacing anything the user had
        // typed before the reply arrived.
        nameEdit.setText(model.name);
        phoneEdit.setText(model.phone);
        regionEdit.setText(model.region);
        addressEdit.setText(model.address);
        postcodeEdit.setText(model.postcode);
    }

    /**
     * 加载数据
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    // 用来监听修改资料后回调事件
    public ChangedListener changedListener;

    /**
     * 创建或修改地址
     *
     * @param name 用户名
     * @param phone    手机号
     * @param region   地区
     * @param postcode 邮编
     * @param address  详细地址
     */
    private void saveAddress(String name, String phone, String region,
                             String postcode, String address) {
        BaseParams params = new BaseParams();
        // The login name from UserInfo identifies whose address is created or updated; the other
        // five values go in under the server's field names.
        params.addBodyParameter("user", UserInfo.loginName);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("region", region);
        params.addBodyParameter("postcode", postcode);
        params.addBodyParameter("address", address);

        MyToolHttp.getInstance().send(HttpMethod.POST, "https://www.school.example/KFStudent/UpdateOrAdd.do", params, new MyCallBack<String>(this, true) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                super.onSuccess(info);
                Log.i("tag", "修改我的地址..." + info.result.toString());
                BaseResponser responser = new BaseResponser();
                responser.parseResponse(info.result.toString());

                // The outcome is read from static fields of BaseResponser right after
                // parseResponse, so this check relies on the parse just made. On success the
                // listener, if one was set, is told before the fragment pops itself. Otherwise the
                // server message is toasted and the screen stays open for another try.
                if (BaseResponser.resultState
                        .equals(BaseResponser.successFlag)) {
                    if (changedListener != null) {
                        changedListener.onChanged();
                    }
                    getFragmentManager().popBackStackImmediate();
                } else {
                    ZLToast.showCustomToast(activity, BaseResponser.message);
                }
            }
        });
    }

    /**
     * 提交修改
     */
    final void submit() {
        // All five values are trimmed first, so a field holding only spaces counts as empty, and "
        // 100080 " is sent as "100080".
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String region = regionEdit.getText().toString().trim();
        String postcode = postcodeEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();

        // Checks run in the order name, phone, region, postcode, address; only the first empty
        // field is reported and nothing is sent. For example, with the name filled and the phone
        // blank, the toast says 号码不能为空 and the region is never checked.
        if (TextUtils.isEmpty(name)) {
            ZLToast.showCustomToast(activity, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ZLToast.showCustomToast(activity, "号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(region)) {
            ZLToast.showCustomToast(activity, "地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(postcode)) {
            ZLToast.showCustomToast(activity, "邮编不能为空");
            return;

        }
        if (TextUtils.isEmpty(address)) {
            ZLToast.showCustomToast(activity, "地址不能为空");
            return;
        }

        saveAddress(name, phone, region, postcode, address);
    }

    /**
     * 加载我的地址
     */
    private void loadAddress() {
        // Only the login name is sent; the reply is parsed by FmMyInfoAdrResponser into an
        // AdrModel.
        BaseParams params = new BaseParams();
        params.addBodyParameter("user", UserInfo.loginName);
        MyToolHttp.getInstance().send(HttpMethod.POST, "https://www.school.example/KFStudent/getMyAddress.do",
                params, new MyCallBack<String>(this, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        Log.i("tag", "获取我的地址..." + info.result.toString());
                        FmMyInfoAdrResponser responser = new FmMyInfoAdrResponser();
                        AdrModel model = (AdrModel) responser
                                .parseResponse(info.result.toString());
                        // As when saving, success is judged from the responser's static state just
                        // set by parseResponse. On failure the fields keep their inflated contents
                        // and the server message is toasted.
                        if (FmMyInfoAdrResponser.resultState
                                .equals(FmMyInfoAdrResponser.successFlag)) {
                            showAddress(model);
                        } else {
                            ZLToast.showCustomToast(activity,
                                    FmMyInfoAdrResponser.message);
                        }
                    }
                });
    }
}

/*
 * Collects a name, an Alipay account and an image-code answer, checks them, and posts them to the
 * AddAccount endpoint. onCreateView builds the views and shows a first code image. onClick either
 * redraws that image or, once checkInput passes, calls submitAccount. The server's reply is read
 * through static fields of BaseResponser, and its outcome is handed on through the static
 * UserInfo.addAccountSuccess flag, which FmAccountCueFragment reads after the switch. Every parsed
 * reply leads to that cue screen, while an HTTP failure leaves the user on this form.
 */
package com.torvonix.trainee.app.my.info.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.EmailUtils;
import com.torvonix.trainee.app.frame.utils.OnClickUtils;
import com.torvonix.trainee.app.frame.utils.PhoneUtils;
import com.torvonix.trainee.app.frame.utils.ProvingCode;
import com.torvonix.trainee.app.frame.utils.StringUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

public class FmAccountAddTwoFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * These fields stay null until initViews runs from onCreateView, so onClick and checkInput
     * depend on the view having been created first.
     */
    private EditText nameEdit = null;
    private EditText alipayEdit = null;
    private EditText codeEdit = null;
    private ImageView codeImage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_add_two,
                container, false);
        setTitleText(view, "输入帐号");
        setRightButtonText(view, "");
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.add_account_button).setOnClickListener(this);
        alipayEdit = (EditText) view.findViewById(R.id.add_account_alipay);
        nameEdit = (EditText) view.findViewById(R.id.add_account_name);
        codeEdit = (EditText) view.findViewById(R.id.add_account_edit);
        codeImage = (ImageView) view.findViewById(R.id.add_account_code_btn);
        codeImage.setOnClickListener(this);
        // A code image is shown as soon as the view is built, so checkInput always has a current
        // code to compare with; tapping the image asks for a new one.
        codeImage.setImageBitmap(ProvingCode.getInstance().createImage());
    }

    /**
     * 提交账号
     */
    private void submitAccount(String account, String name, String token) {
        // The account and name arrive trimmed from onClick; the third argument is
        // UserInfo.loginName, sent as the body field user.
        BaseParams params = new BaseParams();
        params.addBodyParameter("account", account);
        params.addBodyParameter("name", name);
        params.addBodyParameter("user", token);
        new MyToolHttp().send(HttpMethod.POST,
                "https://www.school.example/Student/AddAccount.do", params,
                new MyCallBack<String>(this, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // parseResponse fills BaseResponser's static resultState and message,
                        // which are read straight after; the outcome goes into
                        // UserInfo.addAccountSuccess rather than being passed to the next
                        // fragment.
                        new BaseResponser()
                                .parseResponse(responseInfo.result.toString());
                        if (BaseResponser.resultState
                                .equals(BaseResponser.successFlag)) {
                            // 成功
                            UserInfo.addAccountSuccess = true;
                            ZLToast.showToast(activity, BaseResponser.message);
                        } else {
                            // 失败
                            UserInfo.addAccountSuccess = false;
                            ZLToast.showToast(activity, BaseResponser.message);

                        }
                        // Reached on both branches, so a rejected add still moves to the cue
                        // screen, which picks its icon and text from the flag set just above.
                        FmAccountCueFragment fragment = new FmAccountCueFragment();
                        activity.switchFragment(fragment);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only the base handling runs here: no flag is set and no fragment switch
                        // happens.
                        super.onFailure(error, msg);

                    }
                });
    }

    /**
     * 检测输入是否合法
     */
    private boolean checkInput() {
        // The checks run in a fixed order and only the first failing one shows a toast. For
        // example, name 张三 with account abc passes the empty checks and the Chinese-name check,
        // then fails the email-or-phone check and shows the format message.
        boolean valid = true;
        String alipayNumber = alipayEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ZLToast.showToast(activity, "请输入姓名！");
            valid = false;
        } else if (TextUtils.isEmpty(alipayNumber)) {
            ZLToast.showToast(activity, "请输入支付宝账号！");
            valid = false;
        } else if (!StringUtils.isChinese(name)) {
            ZLToast.showToast(activity, "请输入中文姓名！");
            valid = false;
        } else if (!EmailUtils.isEmail(alipayNumber) && !PhoneUtils.isPhoneNumber(alipayNumber)) {
            ZLToast.showToast(activity, "您输入的支付宝账号格式不正确，请重新输入！");
            valid = false;
        } else if(!ProvingCode.getInstance().getCode().toLowerCase().equals(code.toLowerCase())) {
        	ZLToast.showToast(activity, "您输入的验证码不正确，请重新输入！");
            valid = false;
        }else if (TextUtils.isEmpty(code)) {
            ZLToast.showToast(activity, "您输入的验证码不正确，请重新输入！");
            valid = false;
        }
        
        return valid;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, unlike FmAccountCueFragment, which switches fragments itself and returns
        // true.
        return false;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 添加账户
        case R.id.add_account_button:
            // Submission needs both isNotFastClick() and checkInput() to return true; the fields
            // are re-read and trimmed here the same way checkInput reads them.
            if (OnClickUtils.isNotFastClick()) {
                if (checkInput()) {
                    submitAccount(alipayEdit.getText().toString().trim(),
                            nameEdit.getText().toString().trim(), UserInfo.loginName);
                }
            }
            break;
        case R.id.add_account_code_btn:
            // Asks the shared ProvingCode instance for a new image; checkInput compares against
            // whatever that instance's getCode() returns at submit time.
            codeImage.setImageBitmap(ProvingCode.getInstance().createImage());
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking opens on resume and closes on pause under the same name, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}

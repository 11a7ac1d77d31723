/*
 * Edits the user's nickname on a single screen. initViews pre-fills the LineDeleteEditText from
 * UserInfo.nickname. The 保存 title button runs validateName, and only if the trimmed text is not
 * empty does saveNickName post it together with the login name. The reply is parsed by
 * BaseResponser, whose static result fields decide what happens next.
 */
package com.torvonix.trainee.app.my.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.widget.LineDeleteEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 修改我的名字
 */
public class FmMyInfoUpdeNameFragment extends BaseFragment {
    /**
     * Bound in initViews and read by validateName and the save click, so it is null until
     * onCreateView has run.
     */
    LineDeleteEditText nameEdit = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.app_fm_my_info_name, container, false);
        setTitleText(view, "昵称");
        setRightButtonText(view, "");
        setLeftButtonText(view, "保存", new TitleOnClickListener() {


            @Override
            public void onTitleClick(View v) {
                // validateName and the save call each trim the text and see the same value, so a
                // name made only of spaces never reaches the server.
                if (validateName()) {
                    saveNickName(nameEdit.getText().toString().trim());
                }
            }
        });
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nameEdit = (LineDeleteEditText) view.findViewById(R.id.et_phonenum);
        // A null or empty nickname leaves the box blank; otherwise the stored nickname is shown
        // for editing.
        if (TextUtils.isEmpty(UserInfo.nickname)) {
            nameEdit.setText("");
        } else {
            nameEdit.setText(UserInfo.nickname);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    // 用来监听修改资料后回调事件
    public ChangedListener changedListener = null;

    /**
     * 判断名字
     */
    final boolean validateName() {
        // Because of the trim, "  " fails the check and shows 名字不能为空; returning false stops the
        // click handler before it saves.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ZLToast.showCustomToast(activity, "名字不能为空");
            return false;
        }
        return true;
    }

    /**
     * 保存个人昵称
     *
     * @param name 昵称
     */
    private void saveNickName(String name) {
        BaseParams params = new BaseParams();
        params.addBodyParameter("user", UserInfo.loginName);
        params.addBodyParameter("nickname", name);
        // Only the login name and the trimmed nickname are posted; the reply is logged and then
        // parsed by BaseResponser.
        MyToolHttp.getInstance().send(HttpMethod.POST, "https://www.school.example/KFStudent/UpdateNickName.do", params, new MyCallBack<String>(this, false) {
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
                Log.i("tag", "修改个人昵称..." + info.result.toString());
                BaseResponser responser = new BaseResponser();
                responser.parseResponse(info.result.toString());
                // On success the page closes only when a changedListener is set, right after that
                // listener is notified. The server message is toasted in both outcomes, including
                // after the pop.
                if (BaseResponser.resultState
                        .equals(BaseResponser.successFlag)) {
                    if (changedListener != null) {
                        changedListener.onChanged();
                        getFragmentManager().popBackStackImmediate();

                    }
                    ZLToast.showCustomToast(activity, BaseResponser.message);
                } else {
                    ZLToast.showCustomToast(activity, BaseResponser.message);
                }
            }
        });
    }
}

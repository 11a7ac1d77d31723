package com.torvonix.trainee.app.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class FmKfLoginFragment extends com.torvonix.trainee.app.frame.BaseFragment
   implements View.OnClickListener
{

    EditText phoneEdit;
    private EditText codeEdit;
    Button sendCodeButton;
    TextView messageView;
    public com.torvonix.trainee.app.frame.request.ChangedListener loginListener;
    public Handler messageHandler;
    CountDownTimer countDownTimer;

    /**
     * Constructor builds the message handler and the resend countdown; views are assigned later in
     * initViews, so neither may run before onCreateView.
     */
    public FmKfLoginFragment()
    {
        phoneEdit = null;
        codeEdit = null;
        sendCodeButton = null;
        messageView = null;
        loginListener = null;
        // Bound to the looper of the constructing thread. what 1 hides the message view and stores
        // login data; what 2 shows message.obj as text; other codes are ignored.
        messageHandler = new Handler() {

            public void handleMessage(Message message)
            {
                super.handleMessage(message);
                switch(message.what)
                {
                case 1:
                    messageView.setVisibility(8);
                    // The phone key must match the one lazyLoad reads, or the field will not be
                    // prefilled next time.
                    com.torvonix.trainee.app.frame.utils.SharePreferenceUtils.putString2(FmKfLoginFragment.this.activity, "shareperference_logoname", UserInfo.loginName);
                    com.torvonix.trainee.app.frame.utils.SharePreferenceUtils.putString2(FmKfLoginFragment.this.activity, "sharepreference_phone", phoneEdit.getText().toString().trim());
                    UserInfo.isLogin = true;
                    break;

                case 2:
                    messageView.setVisibility(0);
                    messageView.setText((new StringBuilder()).append("").append(message.obj).toString());
                    break;

                default:
                    break;
                }
            }

        };
        // 60 s countdown ticking every second; the send-code button stays unclickable until
        // onFinish.
        countDownTimer = new CountDownTimer(60000L, 1000L) {

            public void onFinish()
            {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("\u91CD\u65B0\u83B7\u53D6");
                sendCodeButton.setTextColor(activity.getResources().getColor(0x7f08007e));
                sendCodeButton.setBackgroundResource(0x7f020050);
            }

            public void onTick(long millisUntilFinished)
            {
                sendCodeButton.setBackgroundResource(0x7f020049);
                sendCodeButton.setTextColor(activity.getResources().getColor(0x7f08007e));
                // Integer division truncates, e.g. 59999 ms shows 59.
                sendCodeButton.setText((new StringBuilder()).append(millisUntilFinished / 1000L).append("\u79D2").toString());
                sendCodeButton.setClickable(false);
            }

        };
    }

    // type 1 requests a verification code, type 2 logs in with phone and code
    private void sendRequest(final int type, String phone, String code)
    {
        // url stays null for any type other than 1 or 2.
        String url = null;
        com.torvonix.trainee.app.frame.request.BaseParams baseparams = new com.torvonix.trainee.app.frame.request.BaseParams();
        baseparams.addBodyParameter("phone", phone);
        if(type == 1)
        {
            url = "https://www.trainee.example/Student/sendLoginCode.do";
        } else
        if(type == 2)
        {
            url = "https://www.trainee.example/Student/Login.do";
            // Only the login request carries the code and device parameters; type 1 sends just the
            // phone.
            baseparams.addBodyParameter("code", code);
            baseparams.addBodyParameter("device", "3");
        }
        com.torvonix.trainee.app.frame.request.MyToolHttp.getInstance().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, baseparams, new com.torvonix.trainee.app.frame.request.MyCallBack(this, true) {

            public void onFailure(HttpException httpexception, String msg)
            {
                super.onFailure(httpexception, msg);
            }

            public void onStart()
            {
                super.onStart();
            }

            public void onSuccess(ResponseInfo responseinfo)
            {
                super.onSuccess(responseinfo);
                Log.i("FmLoginFragment", (new StringBuilder()).append("\u7528\u6237\u767B\u5F55\uFF08onSuccess\uFF09...").append(responseinfo.result.toString()).toString());
                com.torvonix.trainee.app.responser.FmLoginResponser fmloginresponser = new com.torvonix.trainee.app.responser.FmLoginResponser();
                fmloginresponser.parseResponse(responseinfo.result.toString());
                // Compares the responser's static resultState with successFlag after parsing this
                // body.
                if(com.torvonix.trainee.app.responser.FmLoginResponser.resultState.equals(com.torvonix.trainee.app.responser.FmLoginResponser.successFlag))
                {
                    if(type == 1)
                    {
                        // The countdown starts only after the server accepts the code request, not
                        // on the click.
                        countDownTimer.start();
                    } else
                    {
                        // Login state is stored via the handler before the listener is told, so
                        // the listener sees the saved name and phone.
                        android.os.Message message = android.os.Message.obtain();
                        message.what = 1;
                        messageHandler.handleMessage(message);
                        if(loginListener != null)
                        {
                            loginListener.onChanged();
                            getFragmentManager().popBackStackImmediate();
                            return;
                        }
                        // Both branches leave this screen; the listener, if set, is notified
                        // first.
                        getFragmentManager().popBackStackImmediate();
                        return;
                    }
                } else
                {
                    android.os.Message message = android.os.Message.obtain();
                    message.what = 2;
                    // The server's message is shown in the message view.
                    message.obj = com.torvonix.trainee.app.responser.FmLoginResponser.message;
                    messageHandler.sendMessage(message);
                }
            }

        });
    }

    private void initViews(View view)
    {
        view.findViewById(0x7f090092).setOnClickListener(this);
        phoneEdit = (EditText)view.findViewById(0x7f09008f);
        codeEdit = (EditText)view.findViewById(0x7f090090);
        sendCodeButton = (Button)view.findViewById(0x7f090091);
        sendCodeButton.setOnClickListener(this);
        messageView = (TextView)view.findViewById(0x7f09008e);
    }

    /**
     * Phone is checked before the code, so only one error is shown at a time. Valid input hides
     * the message view.
     */
    private boolean checkLoginInput()
    {
        boolean flag = false;
        // Validation uses the untrimmed text, while the request sends the trimmed value.
        if(!com.torvonix.trainee.app.frame.utils.PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()))
        {
            android.os.Message message = android.os.Message.obtain();
            message.what = 2;
            message.obj = "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7!";
            messageHandler.sendMessage(message);
        } else
        if(TextUtils.isEmpty(codeEdit.getText().toString()))
        {
            android.os.Message message = android.os.Message.obtain();
            message.what = 2;
            message.obj = "\u9A8C\u8BC1\u7801\u9519\u8BEF!";
            messageHandler.sendMessage(message);
        } else
        {
            messageView.setVisibility(8);
            flag = true;
        }
        return flag;
    }

    /**
     * Like checkLoginInput but ignores the code field; returns false only for an invalid phone.
     */
    private boolean checkPhoneInput()
    {
        boolean flag = true;
        if(!com.torvonix.trainee.app.frame.utils.PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()))
        {
            android.os.Message message = android.os.Message.obtain();
            message.what = 2;
            message.obj = "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7!";
            messageHandler.sendMessage(message);
            flag = false;
        } else
        {
            messageView.setVisibility(8);
        }
        return flag;
    }

    public boolean isLoaded()
    {
        return false;
    }

    protected void lazyLoad()
    {
        // Prefills the phone saved at the last successful login; missing or empty leaves the field
        // blank.
        String phone = com.torvonix.trainee.app.frame.utils.SharePreferenceUtils.getString2(activity, "sharepreference_phone");
        Log.i("tag", (new StringBuilder()).append("strPhone...").append(phone).toString());
        if(TextUtils.isEmpty(phone))
        {
            phoneEdit.setText("");
            return;
        } else
        {
            phoneEdit.setText(phone);
            return;
        }
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case 0x7f090091:
            // The fast-click check runs first, so a rapid repeat skips validation and its messages
            // entirely.
            if(com.torvonix.trainee.app.frame.utils.OnClickUtils.isNotFastClick() && checkPhoneInput())
            {
                sendRequest(1, phoneEdit.getText().toString().trim(), "");
                return;
            }
            break;

        case 0x7f090092:
            if(com.torvonix.trainee.app.frame.utils.OnClickUtils.isNotFastClick() && checkLoginInput())
            {
                sendRequest(2, phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                return;
            }
            break;
        }
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(0x7f03001e, viewgroup, false);
        initViews(view);
        setTitleText(view, "\u767B\u5F55");
        setRightButtonText(view, "");
        return view;
    }

    public void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
    }

    public void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
    }
}

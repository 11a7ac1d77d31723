/*
 * Runs a login screen where the user signs in with a phone number and a one-time code. A click on
 * either button is validated first, then posted through sendRequest to one of two server
 * endpoints. messageHandler is the shared place where results land: what 2 shows an error in
 * messageView, and what 1 saves the login to preferences and sets UserInfo.isLogin. A successful
 * code request starts a 60-second countDownTimer that locks the code button. A successful login
 * notifies loginListener, if one is set, and pops this fragment. Views are bound in onCreateView,
 * and the handler, the timer and the click paths all depend on that having happened.
 */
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.OnClickUtils;
import com.torvonix.trainee.app.frame.utils.PhoneUtils;
import com.torvonix.trainee.app.frame.utils.SharePreferenceUtils;
import com.torvonix.trainee.app.responser.FmLoginResponser;
import com.umeng.analytics.MobclickAgent;

public class FmKfLoginFragment extends BaseFragment
   implements View.OnClickListener
{

    EditText phoneEdit;
    private EditText codeEdit;
    Button sendCodeButton;
    TextView messageView;
    /**
     * Optional; when set, onChanged runs after a successful login and before the fragment is
     * popped off the back stack.
     */
    public ChangedListener loginListener;
    public Handler messageHandler;
    CountDownTimer countDownTimer;

    public FmKfLoginFragment()
    {
        phoneEdit = null;
        codeEdit = null;
        sendCodeButton = null;
        messageView = null;
        loginListener = null;
        // The no-argument Handler binds to the Looper of the thread that builds the fragment.
        // Callers using sendMessage get the update posted for later, while a direct handleMessage
        // call applies it at once.
        messageHandler = new Handler() {

            public void handleMessage(Message message)
            {
                super.handleMessage(message);
                switch(message.what)
                {
                case 1:
                    messageView.setVisibility(View.GONE);
                    SharePreferenceUtils.putString(FmKfLoginFragment.this.activity, "shareperference_logoname", UserInfo.loginName);
                    // The trimmed phone saved here is what lazyLoad reads back to pre-fill the
                    // field on a later visit.
                    SharePreferenceUtils.putString(FmKfLoginFragment.this.activity, "sharepreference_phone", phoneEdit.getText().toString().trim());
                    UserInfo.isLogin = true;
                    break;

                case 2:
                    messageView.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns any obj into text, and a null obj
                    // becomes the word null instead of throwing.
                    messageView.setText("" + message.obj);
                    break;

                default:
                    break;
                }
            }

        };
        // 60000 ms in total with a tick every 1000 ms. onTick shows whole seconds by integer
        // division, so 59999 ms / 1000 shows 59. When the countdown ends, onFinish makes the
        // button clickable again so a new code can be requested.
        countDownTimer = new CountDownTimer(60000L, 1000L) {

            public void onFinish()
            {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("\u91CD\u65B0\u83B7\u53D6");
                sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
                sendCodeButton.setBackgroundResource(R.drawable.kf_bg_blue);
            }

            public void onTick(long millisUntilFinished)
            {
                sendCodeButton.setBackgroundResource(R.drawable.kf_bg_01);
                sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
                sendCodeButton.setText(millisUntilFinished / 1000L + "\u79D2");
                // Clickability is cleared on every tick, which keeps the button locked for the
                // whole countdown even though onFinish re-enables it.
                sendCodeButton.setClickable(false);
            }

        };
    }

    // type 1 requests a verification code, type 2 logs in with phone and code
    private void sendRequest(final int type, String phone, String code)
    {
        String url = null;
        // The phone goes with both request types; code and device are added only for the login
        // request.
        BaseParams params = new BaseParams();
        params.addBodyParameter("phone", phone);
        if(type == 1)
        {
            url = "https://www.trainee.example/Student/sendLoginCode.do";
        } else
        if(type == 2)
        {
            url = "https://www.trainee.example/Student/Login.do";
            params.addBodyParameter("code", code);
            params.addBodyParameter("device", "3");
        }
        MyToolHttp.getInstance().send(HttpMethod.POST, url, params, new MyCallBack(this, true) {

            public void onFailure(HttpException error, String msg)
            {
                super.onFailure(error, msg);
            }

            public void onStart()
            {
                super.onStart();
            }

            public void onSuccess(ResponseInfo responseInfo)
            {
                super.onSuccess(responseInfo);
                Log.i("FmLoginFragment", "\u7528\u6237\u767B\u5F55\uFF08onSuccess\uFF09..." + responseInfo.result.toString());
                FmLoginResponser responser = new FmLoginResponser();
                responser.parseResponse(responseInfo.result.toString());
                // resultState and message are read as static fields of FmLoginResponser, right
                // after parseResponse has handled this response.
                if(FmLoginResponser.resultState.equals(FmLoginResponser.successFlag))
                {
                    if(type == 1)
                    {
                        // Starting the timer is the only visible effect of a successful code
                        // request.
                        countDownTimer.start();
                    } else
                    {
                        Message message = Message.obtain();
                        message.what = 1;
                        // handleMessage is called directly rather than sent, so the phone and
                        // login flag are stored before the listener runs and the fragment is
                        // popped.
                        messageHandler.handleMessage(message);
                        if(loginListener != null)
                        {
                            loginListener.onChanged();
                            getFragmentManager().popBackStackImmediate();
                            return;
                        }
                        getFragmentManager().popBackStackImmediate();
                        return;
                    }
                } else
                {
                    // A failure from either request type shows the server's message through the
                    // queued handler.
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = FmLoginResponser.message;
                    messageHandler.sendMessage(message);
                }
            }

        });
    }

    private void initViews(View view)
    {
        view.findViewById(R.id.btn_login_submit).setOnClickListener(this);
        phoneEdit = (EditText)view.findViewById(R.id.edit_login_phone);
        codeEdit = (EditText)view.findViewById(R.id.edit_login_code);
        sendCodeButton = (Button)view.findViewById(R.id.btn_login_code);
        sendCodeButton.setOnClickListener(this);
        messageView = (TextView)view.findViewById(R.id.txt_login_error);
    }

    /**
     * Phone is checked before the code, so only one error is shown at a time. Valid input hides
     * the message view.
     */
    private boolean checkLoginInput()
    {
        boolean valid = false;
        if(!PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()))
        {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7!";
            messageHandler.sendMessage(message);
        } else
        if(TextUtils.isEmpty(codeEdit.getText().toString()))
        {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = "\u9A8C\u8BC1\u7801\u9519\u8BEF!";
            messageHandler.sendMessage(message);
        } else
        {
            messageView.setVisibility(View.GONE);
            valid = true;
        }
        return valid;
    }

    /**
     * Validates only the phone and is used before requesting a code. On failure it queues the
     * error text and returns false; otherwise it hides any earlier error.
     */
    private boolean checkPhoneInput()
    {
        boolean valid = true;
        if(!PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()))
        {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7!";
            messageHandler.sendMessage(message);
            valid = false;
        } else
        {
            messageView.setVisibility(View.GONE);
        }
        return valid;
    }

    public boolean onBackPressed()
    {
        return false;
    }

    protected void lazyLoad()
    {
        String phone = SharePreferenceUtils.getString(activity, "sharepreference_phone");
        Log.i("tag", "strPhone..." + phone);
        // A missing or empty saved phone leaves the field blank.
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

        case R.id.btn_login_code:
            // && short-circuits: a tap rejected by isNotFastClick skips validation entirely, so no
            // error message appears for it.
            if(OnClickUtils.isNotFastClick() && checkPhoneInput())
            {
                sendRequest(1, phoneEdit.getText().toString().trim(), "");
                return;
            }
            break;

        case R.id.btn_login_submit:
            if(OnClickUtils.isNotFastClick() && checkLoginInput())
            {
                // Both values are trimmed here, although checkLoginInput tested the untrimmed
                // text.
                sendRequest(2, phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                return;
            }
            break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false so the container does not adopt the view; initViews must run
        // before any handler, timer or click code uses the fields.
        View view = inflater.inflate(R.layout.fm_login_fragment, container, false);
        initViews(view);
        setTitleText(view, "\u767B\u5F55");
        setRightButtonText(view, "");
        return view;
    }

    public void onPause()
    {
        super.onPause();
        // Paired with onPageStart in onResume so analytics counts the visible time of this screen.
        MobclickAgent.onPageEnd("MainScreen");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }
}

/*
 * Collects a withdrawal account and amount, checks the amount against the balance fetched from the
 * server, and submits the request. onCreateView wires the views and starts requestBalance. A code
 * 1 reply stores the balance and opens the account picker, which returns the user's choice through
 * accountPickHandler. Submitting posts the account, user and amount, then hands the outcome to
 * FmTMoneyDetailsFragment through the static UserInfo.withdrawSuccess flag and a bundle.
 * UserInfo.withdrawAccount carries the last submitted account between visits.
 */
package com.torvonix.trainee.app.my.tmoney;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.KeySetUtils;
import com.torvonix.trainee.app.frame.utils.OnClickUtils;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.FmMyYeFragment;
import com.torvonix.trainee.app.my.info.account.FmAccountAddOneFragment;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmTMoneyResponser;
import com.torvonix.trainee.app.widget.SelectPopupWindow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现的Fragment
 */
public class FmTMoneyMainFragment extends BaseFragment implements View.OnClickListener {
  TextView accountView = null;
  EditText amountInput = null;
  private SelectPopupWindow selectPopup = null;
  FmTMoneyResponser.TMoneyModel moneyModel = null;
  private String balance = "0";//用户总余额, 0 until the balance request answers with code 1

  private void initViews(View parent) {
    parent.findViewById(R.id.btnTMoney).setOnClickListener(this);

    accountView = (TextView) parent.findViewById(R.id.txtAccount);
    accountView.setOnClickListener(this);
    amountInput = (EditText) parent.findViewById(R.id.editMoney);

    // Prefills the account that onClick saved on the last valid submission.
    if (TextUtils.isEmpty(UserInfo.withdrawAccount)) {
      accountView.setText("");
    } else {
      accountView.setText(UserInfo.withdrawAccount);
    }
  }


  /**
   * Called only for result code 1. It updates both the hint and the balance that checkInput
   * compares against, then opens the account picker without a tap.
   */
  private void showBalance(FmTMoneyResponser fmTMoneyResponser) {
    amountInput.setHint("当前余额为:" + fmTMoneyResponser.tMoneyModel.balance + "元");
    balance = fmTMoneyResponser.tMoneyModel.balance;
    showPopup();
  }

  private void requestBalance(String user) {
    BaseParams params = new BaseParams();
    params.addBodyParameter("user", user);
    MyToolHttp myToolHttp = new MyToolHttp();
    myToolHttp.send(HttpRequest.HttpMethod.POST, "https://www.school.example/app/getAccountMoney.do", params, new MyCallBack<String>(this, true) {
      @Override
      public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
      }

      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        Log.i("tag", "获取我的账户和余额..." + responseInfo.result.toString());
        FmTMoneyResponser fmTMoneyResponser = new FmTMoneyResponser();
        // The returned model is kept for the picker, while the balance is read from the
        // responser's own tMoneyModel. The outcome is then read from the static
        // BaseResponser.resultCode.
        moneyModel = (FmTMoneyResponser.TMoneyModel) fmTMoneyResponser.parseResponse(responseInfo.result.toString());
        if (BaseResponser.resultCode.equals("1")) {
          showBalance(fmTMoneyResponser);
        } else if (BaseResponser.resultCode.equals("2")) {
          if (TextUtils.isEmpty(fmTMoneyResponser.tMoneyModel.balance)) {
            amountInput.setHint("当前余额为:" + 0 + "元");
          } else {
            amountInput.setHint("当前余额为:" + fmTMoneyResponser.tMoneyModel.balance + "元");
          }
        } else if (BaseResponser.resultCode.equals("0")) {
          if (TextUtils.isEmpty(fmTMoneyResponser.tMoneyModel.balance)) {
            amountInput.setHint("当前余额为:" + 0 + "元");
          } else {
            amountInput.setHint("当前余额为:" + fmTMoneyResponser.tMoneyModel.balance + "元");
          }
        }
      }
    });
  }

  private void submitWithdraw(final String account, final String user, final String money) {
    BaseParams params = new BaseParams();
    params.addBodyParameter("account", account);
    params.addBodyParameter("user", user);
    params.addBodyParameter("money", money);
    MyToolHttp myToolHttp = new MyToolHttp();
    myToolHttp.send(HttpRequest.HttpMethod.POST, "https://www.school.example/app/withDrawApply.do", params, new MyCallBack<String>(this, true) {
      @Override
      public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
      }

      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        // The parse result is discarded; the comparison below reads BaseResponser.resultState
        // after this parse.
        new BaseResponser().parseResponse(responseInfo.result.toString());
        FmTMoneyDetailsFragment fmTMoneyDetailsFragment = new FmTMoneyDetailsFragment();
        Bundle bundle = new Bundle();
        if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {
          // The flag must be written before replaceFragment, because the details fragment reads it
          // while building its view. Both branches store the account text and the amount prefixed
          // with ¥, so an input of 12.5 becomes ¥12.5.
          UserInfo.withdrawSuccess = true;
          bundle.putString("txtAccount", accountView.getText().toString());
          bundle.putString("editMoney", "¥" + amountInput.getText().toString());
        } else {
          UserInfo.withdrawSuccess = false;
          bundle.putString("txtAccount", accountView.getText().toString());
          bundle.putString("editMoney", "¥" + amountInput.getText().toString());
        }
        fmTMoneyDetailsFragment.setArguments(bundle);
        activity.replaceFragment(fmTMoneyDetailsFragment);
      }
    });
  }

  /***
   * 判断提交内容是否符合条件
   */
  private boolean checkInput() {
    // Checks stop at the first failing rule and show only its toast, so one message appears per
    // tap.
    boolean valid = false;
    String account = accountView.getText().toString().trim();
    String amount = amountInput.getText().toString().trim();

    if (account.equals("") || account == null) {
      ZLToast.showToast(activity, "账户不能为空！");
    } else if (amount.equals("") || amount == null) {
      ZLToast.showToast(activity, "提现金额不能为空！");
    } else if (!amount.matches("\\d+\\.?\\d*|\\.\\d+")) {
      ZLToast.showToast(activity, "请输入正确的提现金额！");
    } else if (Float.parseFloat(amount) > Float.parseFloat(balance)) {
      ZLToast.showToast(activity, "提现金额大于您的余额,请修改！");
    }else if(Float.parseFloat(amount) < 1){
      ZLToast.showToast(activity, "最低提现金额为1元！");
    }else {
      valid = true;
    }
    return valid;
  }

  /**
   * 显示选择提现账户的弹窗
   */
  private void showPopup() {
    // A new popup is built on every call from moneyModel, taken from the balance reply, and it
    // reports the chosen account through accountPickHandler.
    selectPopup = new SelectPopupWindow(activity, accountPickHandler, moneyModel);
    selectPopup.showAtLocation(activity.findViewById(R.id.txtAccount), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  @Override
  public boolean onBackPressed() {
    // The listener is notified before leaving, if one is set; the title's right button does the
    // same.
    if (changedListener != null) {
      changedListener.onChanged();
    }
    FmMyYeFragment fragment = new FmMyYeFragment();
    activity.replaceFragment(fragment);
    return false;
  }

  @Override
  protected void lazyLoad() {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btnTMoney:
      // Taps rejected by OnClickUtils.isNotFastClick are ignored before any validation runs.
      if (OnClickUtils.isNotFastClick()) {
        if (checkInput()) {
          // The account is saved only after validation passes and before the request is sent, so
          // it is kept even when the withdrawal fails.
          UserInfo.withdrawAccount = accountView.getText().toString();
          submitWithdraw(accountView.getText().toString(), "" + UserInfo.loginName, amountInput.getText().toString());
          KeySetUtils.hideKeyboard(amountInput, activity);
        }
      }
      break;
    case R.id.txtAccount:
      KeySetUtils.hideKeyboard(amountInput, activity);
      showPopup();
      break;
    default:
      break;
    }
  }

  /**
   * Optional; it is notified on back and on the title's right button, and skipped when null.
   */
  public ChangedListener changedListener = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.trainee_money, container, false);
    setTitleText(view, "提现");
    setRightButton(view, "", new TitleOnClickListener() {
      @Override
      public void onTitleClick(View v) {
        if (changedListener != null) {
          changedListener.onChanged();
        }
        FmMyYeFragment fragment = new FmMyYeFragment();
        activity.replaceFragment(fragment);
      }
    });
    initViews(view);
    // The balance is requested on every view creation, so returning to this screen fetches it
    // again and, on code 1, reopens the picker.
    requestBalance(UserInfo.loginName + "");
    return view;
  }

  private Handler accountPickHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 1:
        // A message with what 1 carries the picked entry as obj. The add-account entry clears
        // UserInfo.fromMyAccount and opens FmAccountAddOneFragment; any other text becomes the
        // account.
        if (("" + msg.obj).equals("添加提现账户")) {
          UserInfo.fromMyAccount = false;
          FmAccountAddOneFragment fmAccountAddOneFragment = new FmAccountAddOneFragment();
          activity.replaceFragment(fmAccountAddOneFragment);
        } else {
          accountView.setText(msg.obj + "");
        }
        break;
      default:
        break;
      }
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    // Umeng page tracking is paired across onResume and onPause under the same page name.
    MobclickAgent.onPageEnd("MainScreen");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("MainScreen");
  }
}

/*
 * Shows the outcome of a withdrawal after FmTMoneyMainFragment has set the static
 * UserInfo.withdrawSuccess flag and passed the account and amount as arguments. initViews reads
 * that shared flag once, while the view is built, and chooses one of two layouts: success shows
 * the account and amount, failure hides them. Every exit replaces this screen with FmMyYeFragment,
 * whether it comes from back, the main button or the title's right button, so the screen keeps no
 * state of its own.
 */
package com.torvonix.trainee.app.my.tmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.FmMyYeFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现详情的Fragment
 */
public class FmTMoneyDetailsFragment extends BaseFragment implements View.OnClickListener {
  private TextView accountView = null;
  private TextView moneyView = null;
  private ImageView statusImage = null;
  private Button btnTMoneyAction = null;
  
  private void initViews(View parent) {
    btnTMoneyAction = (Button) parent.findViewById(R.id.btnTMoney);
    btnTMoneyAction.setOnClickListener(this);
    
    accountView =(TextView)parent.findViewById(R.id.txtAccount);
    moneyView =(TextView)parent.findViewById(R.id.tv_transaction_detail_num);
    statusImage=(ImageView)parent.findViewById(R.id.iv_transaction_detail_top);
    // The flag must be set before this fragment's view is created, because the views are only
    // configured here and a later change to the flag is not picked up.
    if(UserInfo.withdrawSuccess){
      btnTMoneyAction.setText("完成");
      accountView.setVisibility(View.VISIBLE);
      moneyView.setVisibility(View.VISIBLE);
      // Arguments are read only on the success path, so a caller must supply a bundle with both of
      // these keys whenever the flag is true.
      accountView.setText(getArguments().getString("txtAccount"));
      moneyView.setText(getArguments().getString("editMoney"));
      statusImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_success));
    }else{
      btnTMoneyAction.setText("重新提现");
      accountView.setVisibility(View.GONE);
      moneyView.setVisibility(View.GONE);
      statusImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_fail));
    }
  }
  @Override
  public boolean onBackPressed() {
    FmMyYeFragment fragment = new FmMyYeFragment();
    activity.replaceFragment(fragment);
    return true;
  }

  @Override
  protected void lazyLoad() {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // The button label differs by outcome, but both outcomes lead back to FmMyYeFragment.
    case R.id.btnTMoney:
      FmMyYeFragment fragment = new FmMyYeFragment();
      activity.replaceFragment(fragment);
      break;
    default:
      break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.trainee_transaction_detail, container, false);
    setTitleText(view, "提现详情");
    setRightButton(view, "", new TitleOnClickListener() {
      @Override
      public void onTitleClick(View v) {
        FmMyYeFragment fragment = new FmMyYeFragment();
        activity.replaceFragment(fragment);
      }
    });
    initViews(view);
    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MainScreen");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("MainScreen");
  }
}

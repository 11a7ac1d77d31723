/*
 * Shows the result of an account add and sends the user back to where the flow began. initViews
 * reads the static UserInfo.addAccountSuccess, which FmAccountAddTwoFragment sets before switching
 * here, to pick the icon and message. The title's right button and the underlined back link both
 * route on UserInfo.fromMyAccount, while the system back key always goes to the account list.
 */
package com.torvonix.trainee.app.my.info.account;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.my.tmoney.FmTMoneyMainFragment;
import com.umeng.analytics.MobclickAgent;

public class FmAccountCueFragment extends BaseFragment implements View.OnClickListener {

    private ImageView statusIcon = null;
    private TextView backButton = null;
    private TextView statusText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_add_cue,
                container, false);
        setTitleText(view, "添加提示");
        setRightButton(view, "", new TitleOnClickListener() {

            @Override
            public void onTitleClick(View v) {
                // Returns to whichever screen began the flow: true is set by the account list
                // (its add button or its adapter's add row), otherwise the T-money main screen is shown.
                if (UserInfo.fromMyAccount) {
                    FmMyAccountMainFragment fragment = new FmMyAccountMainFragment();
                    activity.switchFragment(fragment);
                } else {
                    FmTMoneyMainFragment fragment = new FmTMoneyMainFragment();
                    activity.switchFragment(fragment);
                }
            }
        });
        initViews(view);
        
        return view;
    }

    private void initViews(View view) {
        statusText = (TextView) view.findViewById(R.id.add_cue_text);
        statusIcon = (ImageView) view.findViewById(R.id.add_cue_icon);
        backButton = (TextView) view.findViewById(R.id.add_cue_back);
        backButton.setOnClickListener(this);
        // The underline is set on the text's Paint so the back text is drawn like a link.
        backButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The flag is read only here, when the view is built. Both branches label the link 返回账户;
        // only the icon and the status text differ.
        if (UserInfo.addAccountSuccess) {
            statusIcon.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.cue_success));
            backButton.setText("返回账户");
            statusText.setText("添加账户成功");
        } else {
            statusIcon.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.cue_wrong));
            backButton.setText("返回账户");
            statusText.setText("添加账户失败");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Ignores UserInfo.fromMyAccount and always opens FmMyAccountMainFragment, then returns
        // true, where FmAccountAddTwoFragment returns false from the same method.
        FmMyAccountMainFragment fragment = new FmMyAccountMainFragment();
        activity.switchFragment(fragment);
        return true;
    }

    @Override
    protected void lazyLoad() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_cue_back:
            // Same routing as the title button: true opens the account list, false opens
            // FmTMoneyMainFragment.
            if (UserInfo.fromMyAccount) {
                FmMyAccountMainFragment fragment = new FmMyAccountMainFragment();
                activity.switchFragment(fragment);
            } else {
                FmTMoneyMainFragment fragment = new FmTMoneyMainFragment();
                activity.switchFragment(fragment);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Tracked under the same page name as the add form; the start and end calls must stay
        // paired between onResume and onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}

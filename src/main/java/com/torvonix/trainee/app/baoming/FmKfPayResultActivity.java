/*
 * Shows the outcome of a sign-up payment and records it in UserInfo.hasPaid, based on the static
 * paySuccess flag, which must be set before this activity is created. Both the home area and the
 * back key start MainActivity and finish this screen. Tapping the phone number opens a dialog
 * whose confirm item places a call. onDestroy resets hasPaid to false, so it stays true only while
 * this screen exists.
 */
package com.torvonix.trainee.app.baoming;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.trainee.app.MainActivity;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils;
import com.torvonix.trainee.app.frame.utils.MyDialogUtils.OnAlertViewClickListener;
import com.torvonix.trainee.app.login.UserInfo;

/**
 * 报名支付-支付结果
 */
public class FmKfPayResultActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static and read only in onCreate, so it must be set before launch; it keeps its last value
     * across launches and starts as true.
     */
    public static boolean paySuccess = true;
    
    //提醒
    private TextView orderHintText = null;
    //联系电话
    TextView phoneText = null;
    
    private ImageView resultIcon = null;
    private TextView resultText = null;
    
    private TextView successTipText = null;
    private TextView titleText = null;
    private Button actionButton = null;
    private LinearLayout homeLayout = null;
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Starts MainActivity and finishes, so this result screen is not kept on the back
            // stack.
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.fm_payment_result_phone:
                // Of the dialog callbacks, only onItemClick does anything: choosing 确定 calls the
                // number shown, while cancelling does nothing.
                MyDialogUtils.showAlertDialog(this,
                    0,
                    phoneText.getText().toString(),
                    "",
                    "取消",
                    new String[] {"确定"},
                    new OnAlertViewClickListener()
                    {
                        @Override
                        public void onPositiveClick()
                        {
                            
                        }
                        
                        @Override
                        public void onItemClick(String text)
                        {
                            // ACTION_CALL dials at once instead of opening the dialer, and it
                            // needs the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneText.getText().toString()));
                            startActivity(intent);
                        }
                        
                        @Override
                        public void onCancel()
                        {
                            
                        }
                    },
                    false);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_result);
        
        homeLayout = (LinearLayout)findViewById(R.id.home);
        homeLayout.setVisibility(View.VISIBLE);
        homeLayout.setOnClickListener(this);
        
        actionButton = (Button)findViewById(R.id.right_textview);
        // Only its background is set; no click listener is attached to it here.
        actionButton.setBackground(getResources().getDrawable(R.drawable.fanhui_w));
        
        titleText = (TextView)findViewById(R.id.top_title);
        titleText.setText("支付结果");
        
        successTipText = (TextView)findViewById(R.id.fm_payment_result_success);
        resultIcon = (ImageView)findViewById(R.id.fm_payment_result_icon);
        resultText = (TextView)findViewById(R.id.fm_payment_result_text);
        if (paySuccess)
        {
            successTipText.setVisibility(View.VISIBLE);
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_info_ok));
            resultText.setText("恭喜您支付成功");
            // Set to true only on the success branch; the failure branch sets it to false.
            UserInfo.hasPaid = true;
        }
        else
        {
            successTipText.setVisibility(View.GONE);
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_info_canel));
            resultText.setText("支付失败");
            UserInfo.hasPaid = false;
        }
        
        orderHintText = (TextView)findViewById(R.id.fm_payment_result_orderhint);
        orderHintText.setText("\"我的>我的订单\"中可查看订单");
        
        phoneText = (TextView)findViewById(R.id.fm_payment_result_phone);
        phoneText.setOnClickListener(this);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Opens MainActivity and finishes, then still passes the key to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the screen is destroyed, so a paid state set in onCreate does not outlive
        // this activity.
        UserInfo.hasPaid = false;
    }
}

/*
 * Shows a driving-school sign-up order taken from the fragment arguments and lets the user pay its
 * fee by Alipay, WeChat Pay or UnionPay. Every pay button starts a POST to the school server. For
 * Alipay, the built order string is sent to be RSA-signed, then PayTask runs on a worker thread
 * and hands its raw result to handler2 on the UI thread. For WeChat, the server returns a prepay
 * order whose fields go to the WeChat API registered in onCreateView. For UnionPay, the server
 * returns a trade number and FmUpPayActivity is started. The arguments "no" and "schoolMoney" must
 * be present before any button is pressed, and leaving the page notifies changedListener.
 */
package com.torvonix.trainee.app.baoming;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.ChangedListener;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class FmKfPayInfoFragment extends BaseFragment
        implements View.OnClickListener {

    private TextView introducerText = null;
    private TextView cutMoneyText = null;

    private TextView nameText = null;
    private TextView phoneText = null;
    private TextView cardText = null;
    private TextView schoolNameText = null;
    private TextView schoolTypeText = null;
    private TextView drivingLicenseText = null;
    private TextView vehicleTypeText = null;
    private TextView timeSlotText = null;
    private TextView feeText = null;

    /**
     * Created and registered in onCreateView, so it is null until a view exists; generateWxOrder's
     * callback and payWithWeChat both rely on it.
     */
    IWXAPI wxApi = null;
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";//微信支付与回调共用

    /**
     * Shown in the fee line and sent as Alipay's total_fee, so the displayed amount and the
     * charged amount are the same string.
     */
    private String schoolMoney = null;//需要缴纳的报名费
    private String orderNo = null;

    //返回上一页时回调
    public ChangedListener changedListener = null;
    /**
     * Left empty because every field shown here comes from the arguments, so there is nothing to
     * load later.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; orderNo is the key that all three payment requests
        // send to the server.
        orderNo = getArguments().getString("no");
        schoolMoney = getArguments().getString("schoolMoney");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_pay_info_fragment, container, false);
        setTitleText(view, "报名支付");
        // Notifies the listener first and then pops the back stack immediately, so the caller can
        // refresh before this page is gone.
        setRightButton(view, "", new TitleOnClickListener() {
            @Override
            public void onTitleClick(View v) {
                if (changedListener != null) {
                    changedListener.onChanged();
                }
                getFragmentManager().popBackStackImmediate();
            }
        });
        bindViews(view);
        // onDestroyView clears it, and a view made anew gets no onCreate first, so it is read here too
        schoolMoney = getArguments().getString("schoolMoney");
        fillData();
        //微信支付用
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
        return view;
    }

    private void bindViews(View parent) {
        introducerText = (TextView) parent.findViewById(R.id.fm_kf_baoming_introducer_text);
        cutMoneyText = (TextView) parent.findViewById(R.id.fm_kf_baoming_cutmoney);
        // All three pay buttons route to onClick, which picks the payment path by view id.
        parent.findViewById(R.id.fm_kf_baoming_btn_alipay).setOnClickListener(this);
        parent.findViewById(R.id.fm_kf_baoming_btn_wxpay).setOnClickListener(this);
        parent.findViewById(R.id.fm_kf_baoming_btn_unionpay).setOnClickListener(this);

        //填充内容区
        nameText = (TextView) parent.findViewById(R.id.fm_kf_baoming_coachname);
        phoneText = (TextView) parent.findViewById(R.id.fm_kf_baoming_coachphone);
        cardText = (TextView) parent.findViewById(R.id.fm_kf_baoming_coachcard);
        schoolNameText = (TextView) parent.findViewById(R.id.fm_kf_baoming_schoolname);
        schoolTypeText = (TextView) parent.findViewById(R.id.fm_kf_baoming_schooltype);
        drivingLicenseText = (TextView) parent.findViewById(R.id.fm_kf_baoming_drivinglicense);
        vehicleTypeText = (TextView) parent.findViewById(R.id.fm_kf_baoming_vehicletype);
        timeSlotText = (TextView) parent.findViewById(R.id.fm_kf_baoming_timeslot);
        feeText = (TextView) parent.findViewById(R.id.fm_kf_baoming_signupfee);
    }

    /**调起微信支付
     * @param partnerId 商户号
     * @param prepayId 预支付订单号
     * @param nonceStr 随机串
     * @param timeStamp 时间戳
     * @param packageValue 扩展字段
     * @param sign 签名
     */
    final void payWithWeChat(String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue,
                         String sign) {
        // Every field is copied exactly as the server returned it, because the server-made sign
        // covers these values and any change would make WeChat reject the request.
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        Toast.makeText(activity, "跳转微信支付", Toast.LENGTH_SHORT).show();
        // Only whether the request reached WeChat is known here and logged; the payment outcome is
        // not handled in this class.
        boolean sent = wxApi.sendReq(req);
        Log.i("tag", "调起支付..." + sent);
    }

    /**
     * Both branches build the same result fragment and differ only in the paySuccess flag it is
     * given.
     */
    private void goToPayResult(boolean paySuccess) {
        if (paySuccess) {
            FmKfPayResultFragment fmPayResult = new FmKfPayResultFragment();
            fmPayResult.paySuccess = true;
            activity.showFragment(fmPayResult);
        } else {
            FmKfPayResultFragment fmPayResult = new FmKfPayResultFragment();
            fmPayResult.paySuccess = false;
            activity.showFragment(fmPayResult);
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the thread that creates the
     * fragment; that is why the Alipay worker thread posts here to touch the UI.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1: 支付宝支付结果
                case 1: {
                    // msg.obj is the raw string from PayTask.pay; PayResult splits it so that only
                    // resultStatus decides the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i("tag", "payResult..." + payResult);
                    Log.i("tag", "resultStatus..." + resultStatus);
                    // "9000" opens the success page, "8000" only shows a toast and keeps the user
                    // here, and any other value, including a null status (TextUtils.equals is
                    // null-safe), opens the failure page.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        goToPayResult(true);
                    } else {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ZLToast.showToast(activity, "支付结果确认中");
                        } else {
                            // 其他值按支付失败处理
                            goToPayResult(false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Produces Alipay's key="value" pairs joined by &. For example, subject "A", body "B", price
     * "3000" and order "N1" give
     * ...&out_trade_no="N1"&subject="A"&body="B"&total_fee="3000"&notify_url=... and then the
     * fixed service fields.
     */
    private String buildOrderInfo(String subject, String body, String price, String outtradeno) {
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"YOUR_ALIPAY_PARTNER_ID\"");
        orderInfo.append("&seller_id=\"seller@pay.example\"");

        orderInfo.append("&out_trade_no=\"").append(outtradeno).append("\"");
        orderInfo.append("&subject=\"").append(subject).append("\"");
        orderInfo.append("&body=\"").append(body).append("\"");
        // The closing quote for total_fee is appended at the start of the next statement, so the
        // two lines together form total_fee="price".
        orderInfo.append("&total_fee=\"").append(price);
        orderInfo.append("\"").append("&notify_url=\"http://www.school.example/Student/notify_url.do\"");
        orderInfo.append("&service=\"mobile.securitypay.pay\"").append("&payment_type=\"1\"")
                .append("&_input_charset=\"utf-8\"").append("&it_b_pay=\"30m\"")
                .append("&return_url=\"m.alipay.com\"");
        return new String(orderInfo);
    }

    /**
     * orderinfo is kept for the callback while nonSign is what the server signs; onClick passes
     * the same string to both, so the signature matches exactly the text later given to Alipay.
     */
    private void requestRsaSign(final String orderinfo, String nonSign) {
        BaseParams params = new BaseParams();
        params.addBodyParameter("params", nonSign);
        params.addBodyParameter("device", "4");
        new MyToolHttp().send(HttpMethod.POST, "https://www.school.example/Student/getRSA.do", params, new MyCallBack<String>(this, true) {

            @Override
            public void onFailure(HttpException exception, String msg) {
                super.onFailure(exception, msg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                super.onSuccess(info);
                Log.i("tag","签名..."+info.result.toString());
                BaseResponser responser = new BaseResponser();
                responser.parseResponse(info.result.toString());
                // Only a resultState equal to successFlag continues; otherwise the server's
                // message is toasted and no payment starts.
                if (responser.resultState.equals(responser.successFlag)) {
                    try {
                        // The signature in "data" is passed as it is; payWithAlipay does the URL
                        // encoding.
                        String signDec = responser.json.optString("data");
                        payWithAlipay(orderinfo, signDec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ZLToast.showToast(activity, responser.message);
                }
            }
        });
    }
    /**
     * A flag of 1 (argument "iscut") shows the discount from "cutmoney", so 200 becomes "-200元".
     * Any other value, including 0 when the key is absent, clears it and shows no introducer.
     */
    private void updateIntroducer(int flag) {
        if (flag == 1) {
            cutMoneyText.setText("-" + getArguments().getInt("cutmoney") + "元");
            introducerText.setText("成功添加介绍人");
        } else {
            cutMoneyText.setText("");
            introducerText.setText("暂无介绍人");
        }
    }

    /**
     * bindViews must run first and schoolMoney must already be read. The fee line renders, for
     * example, "3000" as 待付报名费3000元 with the amount in red through an HTML font tag.
     */
    private void fillData() {
        nameText.setText(getArguments().getString("name"));
        phoneText.setText(getArguments().getString("phone"));
        cardText.setText(getArguments().getString("card"));
        schoolNameText.setText(getArguments().getString("schoolName"));
        schoolTypeText.setText(getArguments().getString("schoolType"));
        drivingLicenseText.setText(getArguments().getString("drivinglicense"));
        vehicleTypeText.setText(getArguments().getString("vehicletype"));
        timeSlotText.setText(getArguments().getString("timeslot"));
        feeText.setText(Html.fromHtml("待付报名费"+"<font color='#ff3931'>"+schoolMoney+"元</font>"));//待付费用
        updateIntroducer(getArguments().getInt("iscut"));
    }

    //银联-请求tn
    private void requestUnpayRsa() {
        BaseParams params = new BaseParams();
        // Only the order number is sent; the server is expected to answer with data.tn.
        params.addBodyParameter("no", orderNo);
        Log.i("tag", "银联-地址...https://www.school.example/Student/getUnpayRSA.do");
        new MyToolHttp().send(HttpMethod.POST, "https://www.school.example/Student/getUnpayRSA.do", params, new MyCallBack<String>(this, true) {

            @Override
            public void onFailure(HttpException exception, String msg) {
                super.onFailure(exception, msg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                super.onSuccess(info);
                BaseResponser responser = new BaseResponser();
                responser.parseResponse(info.result.toString());
                Log.i("tag","银联-TN..."+info.result.toString());
                if (responser.resultState.equals(responser.successFlag)) {
                    try {
                        // The trade number is handed over through a static field on
                        // FmUpPayActivity, which is set before startActivity. A missing tn becomes
                        // "", and a "data" value that is not an object throws JSONException, so
                        // nothing is started.
                        FmUpPayActivity.tradeNumber = responser.json.getJSONObject("data").optString("tn","");
                        startActivity(new Intent(activity,FmUpPayActivity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ZLToast.showCustomToast(activity, responser.message);
                }
            }
        });
    }

    //微信-请求预订单
    private void generateWxOrder() {
        BaseParams params = new BaseParams();
        // The server builds the WeChat prepay order from the order number alone and returns the
        // signed fields read below.
        params.addBodyParameter("no", orderNo);
        new MyToolHttp().send(HttpMethod.POST, "https://www.school.example/Student/generateWxOrder.do", params, new MyCallBack<String>(this, true) {

            @Override
            public void onFailure(HttpException exception, String msg) {
                super.onFailure(exception, msg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                super.onSuccess(info);
                BaseResponser responser = new BaseResponser();
                responser.parseResponse(info.result.toString());
                if (responser.resultState.equals(responser.successFlag)) {
                    try {
                        JSONObject json2 = responser.json.getJSONObject("data");
                        String sign = json2.optString("sign");
                        String timestamp = json2.optString("timestamp");
                        String mch_id = json2.optString("mch_id");
                        String noncestr = json2.optString("noncestr");
                        String prepay_id = json2.optString("prepay_id");
                        String aPackage = json2.optString("package");
                        // Compares the installed WeChat's supported API level with the SDK's
                        // minimum for payment; failing the check gives a toast instead of a
                        // request.
                        boolean isPaySupported = wxApi.getWXAppSupportAPI()
                                >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                        Log.i("tag", "isPaySupported..." + isPaySupported);
                        if (isPaySupported) {
                            // Server keys map to PayReq fields in parameter order: mch_id to
                            // partnerId and package to packageValue.
                            payWithWeChat(mch_id, prepay_id, noncestr, timestamp, aPackage, sign);
                        } else {
                            ZLToast.showCustomToast(activity, "请检查是否安装微信");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ZLToast.showCustomToast(activity, responser.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_kf_baoming_btn_alipay:
                try {
                    //支付宝-组装订单信息后请求签名
                    String signParameter = buildOrderInfo(schoolNameText.getText().toString().trim(),
                            schoolTypeText.getText().toString().trim(), schoolMoney, orderNo);
                    requestRsaSign(signParameter, signParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fm_kf_baoming_btn_wxpay:
                generateWxOrder();
                break;
            case R.id.fm_kf_baoming_btn_unionpay:
                requestUnpayRsa();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        schoolMoney = null;

    }

    //检测支付宝账户状态
    @SuppressWarnings("unused")
    private Runnable checkPayRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask payTask = new PayTask(activity);
            // 调用查询接口，获取查询结果
            boolean isExist = payTask.checkAccountIfExist();

            Message msg = new Message();
            msg.what = 2;
            msg.obj = isExist;
            handler2.sendMessage(msg);
        }
    };
    /**
     * Added last, after the sign pair, giving the tail &sign="…"&sign_type="RSA".
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**跳转支付宝支付
     * @param orderinfo 订单信息
     * @param sign 商户签名
     */
    public void payWithAlipay(String orderinfo,String sign) {
        try {
            //对签名进行URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String payInfo = orderinfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the user finishes in Alipay, which is why this runs on a
                // separate thread and posts its result with what set to 1.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler2.sendMessage(msg);// 支付结果交给handler解析
            }
        };
        //在子线程中调用支付SDK
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Override
    public boolean onBackPressed() {
        // Notifies the listener like the title button does, but returns false without popping the
        // back stack itself.
        if (changedListener != null) {
            changedListener.onChanged();
        }
        return false;
    }
}

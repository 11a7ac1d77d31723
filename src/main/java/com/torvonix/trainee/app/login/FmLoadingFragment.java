package com.torvonix.trainee.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FmLoadingFragment extends com.torvonix.trainee.app.frame.BaseFragment
{

    /**
     * Cleared by a banner tap so a pending delayed jump does nothing.
     */
    boolean autoJump = true;
    private Handler handler5 = new Handler();
    TextView bannerView;


    public FmLoadingFragment()
    {
        bannerView = null;
    }

    /**
     * The flag is read when the runnable fires, not when it is posted, so a later tap still
     * cancels it.
     */
    private void scheduleJump(int millis)
    {
        handler5.postDelayed(new Runnable() {

            public void run()
            {
                if(autoJump)
                {
                    startActivity(new Intent(activity, com.torvonix.trainee.app.MainActivity.class));
                    activity.finish();
                }
            }

        },millis);
    }

    private void initViews(View view)
    {
        bannerView = (TextView)view.findViewById(0x7f090027);
        bannerView.setOnClickListener(new OnClickSubmit());
    }

    private void loadBanner()
    {
        com.torvonix.trainee.app.frame.request.MyToolHttp.getInstance().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "https://www.trainee.example/Student/getBanner.do", new com.torvonix.trainee.app.frame.request.MyCallBack(this, true) {

            public void onFailure(HttpException httpexception, String msg)
            {
                super.onFailure(httpexception, msg);
                scheduleJump(2000);
            }

            public void onStart()
            {
                super.onStart();
            }

            public void onSuccess(ResponseInfo responseinfo)
            {
                super.onSuccess(responseinfo);
                Log.i("tag", (new StringBuilder()).append("\u5E7F\u544A\u56FE\u7247...").append(responseinfo.result.toString()).toString());
                com.torvonix.trainee.app.responser.BaseResponser baseresponser = new com.torvonix.trainee.app.responser.BaseResponser();
                baseresponser.parseResponse(responseinfo.result.toString());
                // Both result states lead to the delayed jump, as a failed request does.
                if(com.torvonix.trainee.app.responser.BaseResponser.resultState.equals(com.torvonix.trainee.app.responser.BaseResponser.successFlag))
                {
                    try
                    {
                        JSONObject jsonobject = baseresponser.json.getJSONObject("data");
                        activity.imageLoader.display(bannerView, jsonobject.optString("photourl"));
                        // Overwrites the shared static siteUrl for every BaseParams user.
                        com.torvonix.trainee.app.frame.request.BaseParams.siteUrl = jsonobject.optString("url");
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    }
                } else
                {
                    com.torvonix.trainee.app.frame.utils.ZLToast.showCustomToast(activity, com.torvonix.trainee.app.responser.BaseResponser.message);
                }
                scheduleJump(2000);
            }

        });
    }

    public boolean isLoaded()
    {
        return false;
    }

    protected void lazyLoad()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(0x7f03001d, viewgroup, false);
        com.torvonix.trainee.app.frame.utils.SystemKeyTool.hideNavigationBar(view);
        initViews(view);
        // Without a network the banner is skipped and MainActivity opens at once.
        if(com.torvonix.trainee.app.frame.utils.NetManager.isNetworkAvailable(getActivity()))
        {
            loadBanner();
        } else
        {
            startActivity(new Intent(activity, com.torvonix.trainee.app.MainActivity.class));
            activity.finish();
        }
        return view;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Leaving the splash before the delayed jump cancels it, as a banner tap does.
        autoJump = false;
        handler5.removeCallbacksAndMessages(null);
    }

    // Tapping the banner cancels the automatic jump and opens the advertisement page
    class OnClickSubmit implements View.OnClickListener
    {

        public void onClick(View view)
        {
            // Cleared before finishing so the scheduled jump cannot also start MainActivity.
            autoJump = false;
            startActivity(new Intent(activity, com.torvonix.trainee.app.GuangGaoActivity.class));
            activity.finish();
        }
    }

}

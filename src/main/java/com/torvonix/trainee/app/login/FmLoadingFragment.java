/*
 * Runs a splash screen that decides where the app goes next. With a network, it requests a banner
 * from the server; without one, it opens MainActivity at once. When the banner request ends,
 * whether it succeeded or failed, scheduleJump posts a start of MainActivity 2 seconds later,
 * guarded by the shared autoJump flag. A tap on the banner clears the flag and opens
 * GuangGaoActivity instead.
 */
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torvonix.trainee.app.GuangGaoActivity;
import com.torvonix.trainee.app.MainActivity;
import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.NetManager;
import com.torvonix.trainee.app.frame.utils.SystemKeyTool;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.responser.BaseResponser;

import org.json.JSONException;
import org.json.JSONObject;

public class FmLoadingFragment extends BaseFragment
{

    /**
     * Checked when the delayed runnable fires, so clearing it after the post still cancels the
     * jump.
     */
    boolean autoJump = true;
    /**
     * Created with the fragment on its thread; onDestroy removes every callback it holds.
     */
    private Handler handler = new Handler();
    TextView bannerView;


    public FmLoadingFragment()
    {
        bannerView = null;
    }

    /**
     * Each call posts a new runnable, so MainActivity opens only if autoJump is still true when
     * the delay runs out.
     */
    private void scheduleJump(int millis)
    {
        handler.postDelayed(new Runnable() {

            public void run()
            {
                if(autoJump)
                {
                    startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            }

        },millis);
    }

    private void initViews(View view)
    {
        // A TextView serves both as the image target for the loader and as the tap area for the
        // banner.
        bannerView = (TextView)view.findViewById(R.id.imageView1);
        bannerView.setOnClickListener(new OnClickSubmit());
    }

    private void loadBanner()
    {
        MyToolHttp.getInstance().send(HttpMethod.POST, "https://www.trainee.example/Student/getBanner.do", new MyCallBack(this, true) {

            public void onFailure(HttpException error, String msg)
            {
                super.onFailure(error, msg);
                scheduleJump(2000);
            }

            public void onStart()
            {
                super.onStart();
            }

            public void onSuccess(ResponseInfo responseInfo)
            {
                super.onSuccess(responseInfo);
                Log.i("tag", "\u5E7F\u544A\u56FE\u7247..." + responseInfo.result.toString());
                BaseResponser responser = new BaseResponser();
                responser.parseResponse(responseInfo.result.toString());
                // Both result states lead to the delayed jump, as a failed request does.
                if(BaseResponser.resultState.equals(BaseResponser.successFlag))
                {
                    try
                    {
                        JSONObject data = responser.json.getJSONObject("data");
                        activity.imageLoader.display(bannerView, data.optString("photourl"));
                        // The link from the response is stored in the static BaseParams.siteUrl;
                        // optString yields an empty string when the key is absent.
                        BaseParams.siteUrl = data.optString("url");
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    ZLToast.showCustomToast(activity, BaseResponser.message);
                }
                scheduleJump(2000);
            }

        });
    }

    public boolean onBackPressed()
    {
        return false;
    }

    protected void lazyLoad()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fm_loading_fragment, container, false);
        SystemKeyTool.hideNavigationBar(view);
        initViews(view);
        if(NetManager.isNetworkAvailable(getActivity()))
        {
            loadBanner();
        } else
        {
            // Offline start skips the banner and the delay and goes straight to the main screen.
            startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
        return view;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Leaving the splash before the delayed jump cancels it, as a banner tap does.
        autoJump = false;
        handler.removeCallbacksAndMessages(null);
    }

    // Tapping the banner cancels the automatic jump and opens the advertisement page
    class OnClickSubmit implements View.OnClickListener
    {

        public void onClick(View view)
        {
            // Cleared before starting the activity so a runnable already posted does nothing when
            // it fires.
            autoJump = false;
            startActivity(new Intent(activity, GuangGaoActivity.class));
            activity.finish();
        }
    }

}

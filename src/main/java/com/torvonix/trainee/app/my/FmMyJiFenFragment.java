/*
 * Shows a running total and a pull-to-refresh list of records for the logged-in user, fetched one
 * page at a time by a POST carrying the user name and page number. lazyLoad sends the first
 * request and, in the same call, fills the list from JSON cached by an earlier page-1 response. A
 * page-1 response resets the list, shows the total and overwrites that cache, while later pages
 * append. currentPage is shared by the refresh listener and the request callbacks, and the
 * callbacks roll it back by one when a request fails.
 */
package com.torvonix.trainee.app.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.db.CacheDataModel;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.frame.request.BaseParams;
import com.torvonix.trainee.app.frame.request.MyCallBack;
import com.torvonix.trainee.app.frame.request.MyToolHttp;
import com.torvonix.trainee.app.frame.utils.CacheFactory;
import com.torvonix.trainee.app.frame.utils.ZLToast;
import com.torvonix.trainee.app.login.UserInfo;
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmMyJiFenResponser;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面---->积分
 *
 */
public class FmMyJiFenFragment extends BaseFragment
{

    /**
     * Filled only from a successful page-1 response; loadCachedData never updates it, so before
     * the network answers it keeps its layout text.
     */
    private TextView                                              pointsText    = null;
    PullToRefreshListView                                         refreshListView
                                                                                = null;
    /**
     * Starts at 1, is reset to 1 on pull-down, is raised by one on pull-up, and is set back to
     * page - 1 when that request fails, so a failed first page leaves it at 0.
     */
    int                                                           currentPage   = 1;
    AdapterUtils<FmMyJiFenResponser.FenModel>                     adapter       = null;
    /**
     * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
     * so the list view redraws.
     */
    List<FmMyJiFenResponser.FenModel>                             items         = new ArrayList<FmMyJiFenResponser.FenModel>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_my_jifen, container, false);
        setTitleText(contentView, "积分");
        setRightButtonText(contentView, "");
        initViews(contentView);
        return contentView;
    }

    @Override
    protected void lazyLoad()
    {
        // Uses currentPage, which is still 1 here unless a pull has already changed it.
        requestPoints(currentPage);
        loadCachedData();
    }

    /**
     * 功能：初始化控件
     *
     * @param contentView
     */
    private void initViews(View contentView)
    {
        pointsText = (TextView) contentView.findViewById(R.id.pointsTextView);
        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        // Each row binds a FenModel's detail, time and integral strings into the three text views
        // of item_flijifen_record.
        adapter = new AdapterUtils<FmMyJiFenResponser.FenModel>(activity, items,
                R.layout.item_flijifen_record)
        {
            @Override
            public void convert(ViewHolder helper, FmMyJiFenResponser.FenModel item)
            {
                helper.setText(R.id.jifenReasonTextView, ViewHolder.TEXT_VIEW_TYPE,
                        item.detail);
                helper.setText(R.id.timeTextView, ViewHolder.TEXT_VIEW_TYPE, item.time);
                helper.setText(R.id.pointsCountTextView, ViewHolder.TEXT_VIEW_TYPE,
                        item.integral);
            }
        };
        refreshListView.setAdapter(adapter);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
                {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView)
                    {
                        // Pull-down always restarts at page 1, which makes the success path clear
                        // the list instead of appending to it.
                        currentPage = 1;
                        requestPoints(currentPage);
                        // The refresh indicator is ended as soon as the request is sent; the
                        // callbacks end it again when the result comes back.
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView)
                    {
                        // Raised before the request so the callbacks can restore it from their own
                        // page value; for example, a pull-up from 2 asks for page 3.
                        currentPage++;
                        requestPoints(currentPage);
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    private void showSummary(FmMyJiFenResponser.JiFenModel jiFenModel)
    {
        pointsText.setText(jiFenModel.integral);
    }

    /**
     * 功能：请求积分
     *
     * @param page
     */
    private void requestPoints(int page)
    {
        // The body sends user = UserInfo.loginName and the page number as a decimal string, for
        // example "3".
        BaseParams params = new BaseParams();
        params.addBodyParameter("user", UserInfo.loginName);
        params.addBodyParameter("page", page + "");
        MyToolHttp.getInstance().send(HttpRequest.HttpMethod.POST,
                "https://www.drivingschool.example/Student/getIntegrS.do", params, new MyCallBack(
                        this, true)
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo)
                    {
                        super.onSuccess(responseInfo);
                        Log.i("TAG","我的积分..."+responseInfo.result.toString());
                        final String json = responseInfo.result.toString();
                        final FmMyJiFenResponser.JiFenModel jiFenModel =
                                (FmMyJiFenResponser.JiFenModel) new FmMyJiFenResponser().parseResponse(json);
                        // Success is judged by the static BaseResponser.resultState, read right
                        // after this response is parsed, and not by any field of jiFenModel.
                        if (BaseResponser.resultState.equals(BaseResponser.successFlag))
                        {
                            // Only the first page saves the raw JSON under
                            // CacheFactory.myPointsCache, so the cache always holds page 1 and
                            // never the appended pages.
                            if (page == 1)
                            {
                                showSummary(jiFenModel);
                                CacheFactory.saveCache(activity,activity.dbUtils, json, CacheFactory.myPointsCache);
                                // Clearing before the append below means a page-1 reload replaces
                                // the rows instead of duplicating them.
                                items.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Later pages accumulate; for example, 10 rows from page 1 plus 10
                            // from page 2 gives 20 rows.
                            items.addAll(jiFenModel.items);
                            adapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                        } else
                        {
                            // the page that failed is asked for again by the next pull-up
                            currentPage = page - 1;
                            refreshListView.onRefreshComplete();
                            // Shows the message the server sent with the non-success state.
                            ZLToast.showToast(activity, BaseResponser.message);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        super.onFailure(error, msg);
                        // On a transport failure the page is rolled back the same way, so a failed
                        // pull-up to page 3 leaves currentPage at 2 and the next pull-up asks for
                        // 3 again.
                        currentPage = page - 1;
                        refreshListView.onRefreshComplete();
                    }

                });
    }

    /**
     * 功能：加载缓存数据
     */
    private void loadCachedData()
    {
        // Does nothing when there is no cache row or its value is empty. Otherwise it replaces the
        // rows with the cached page-1 records, without touching the total or currentPage.
        CacheDataModel cacheDataModel = CacheFactory.loadCache(activity,activity.dbUtils , CacheFactory.myPointsCache);
        if(cacheDataModel!=null && !TextUtils.isEmpty(cacheDataModel.getValue())){
            FmMyJiFenResponser.JiFenModel jiFenModel = (FmMyJiFenResponser.JiFenModel) new FmMyJiFenResponser().parseResponse(cacheDataModel.getValue());
            items.clear();
            adapter.notifyDataSetChanged();
            items.addAll(jiFenModel.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Ends the analytics page timing that onResume started under the same "MainScreen" label.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Starts the analytics page timing; it is paired with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

}

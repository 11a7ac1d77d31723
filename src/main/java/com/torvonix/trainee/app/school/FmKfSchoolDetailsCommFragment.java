/*
 * Shows a school's student comments in a pull-to-refresh list that pages through a POST endpoint.
 * onCreateView builds the list, requests page 1, and then fills the list from the cached copy of
 * the last successful page-1 response. Pull-down restarts at page 1, which replaces the list and
 * rewrites the cache; pull-up requests the next page and appends its items. The list field is
 * shared by the adapter, the network callbacks and the cache loader, so each change is followed by
 * notifyDataSetChanged.
 */
package com.torvonix.trainee.app.school;

import android.text.TextUtils;
import android.util.Log;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.torvonix.trainee.app.responser.BaseResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsCommResponser;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsCommResponser.CommModel;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshBase;
import com.torvonix.trainee.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校详情页-学员点评
 */
public class FmKfSchoolDetailsCommFragment extends BaseFragment {

    /**
     * Backing data for the adapter, holding CommModel items. It is changed in place so the adapter
     * keeps seeing the same list object.
     */
    List list = new ArrayList();
    AdapterUtils adapter = null;
    PullToRefreshListView listView = null;
    /**
     * Next page to request, starting at 1. Pull-down resets it, and pull-up advances it before the
     * request; a failed request steps it back so the next pull-up asks for that page again.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ac_base_listview4, container, false);

        //标题
        setTitleText(rootView, "学员点评");

        //右键
        setRightButtonText(rootView, "");

        initListView(rootView);
        // page is 1 here, so this first request acts as a full refresh that also saves the cache.
        loadPage(page);
        loadCache();


        return rootView;
    }

    /**
     * 初始化列表
     */
    private void initListView(View rootView) {

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter = new AdapterUtils(activity, list, R.layout.fm_kf_xx_xqy_lv_pd_item1) {
            // Binds one comment row. A null or blank headPortraits falls back to the default head
            // image instead of loading a URL.
            public void convert(ViewHolder helper, CommModel item) {

                if (!TextUtils.isEmpty(item.headPortraits)) {
                    helper.loadImage(activity, R.id.User_profile_photo, "CircleImageView", item.headPortraits);
                } else {
                    helper.setImageDrawable(R.id.User_profile_photo, "CircleImageView", context.getResources().getDrawable(R.drawable.icon_headimg_default));
                }
                helper.setText(R.id.NickName, ViewHolder.TEXT_VIEW_TYPE, item.nickname);
                helper.setText(R.id.CommentTiem, ViewHolder.TEXT_VIEW_TYPE, item.time);
                helper.setText(R.id.Text, ViewHolder.TEXT_VIEW_TYPE, item.stuComment);
            }

            @Override
            public void convert(ViewHolder helper, Object item) {
                // Overrides the untyped convert and casts to CommModel, so list must hold only
                // CommModel items or a ClassCastException follows.
                convert(helper, (CommModel) item);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                loadPage(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The field advances before the request, for example from 2 to 3; if page 3 fails,
                // the failure handling sets it back to 2.
                page++;
                loadPage(page);
            }
        });

    }

    /**
     * 加载页面数据
     */
    private void loadPage(final int page) {

        BaseParams params = new BaseParams();
        // Needs an arguments Bundle with a "school" value; if getArguments() returns null, this
        // line throws NullPointerException.
        params.addBodyParameter("school", getArguments().getString("school"));
        params.addBodyParameter("page", page + "");

        MyToolHttp http = new MyToolHttp();
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.example/KFStudent/getComm.do", params,
                new MyCallBack(this, true) {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // the page that failed is asked for again by the next pull-up
                        FmKfSchoolDetailsCommFragment.this.page = page - 1;
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        super.onSuccess(responseInfo);
                        Log.i("tag", "学员点评列表..." + responseInfo.result.toString());
                        String result = responseInfo.result.toString();

                        List<CommModel> items =
                                (List<CommModel>) new FmKfSchoolDetailsCommResponser().parseResponse(result);

                        // resultState is read through the class, so it is a static field shared by
                        // every responser and reflects the parse just above.
                        if (BaseResponser.resultState.equals(BaseResponser.successFlag)) {

                            // Reads the parameter: the page this response answers, even if the
                            // user pulled again in the meantime.
                            if (page == 1) {
                                // Only page 1 is cached, as the raw response string, so loadCache
                                // can later parse it with the same responser.
                                CacheFactory.saveCache(activity, activity.dbUtils, result, CacheFactory.schoolDetailsCommCache);
                                // Clearing before addAll makes a refresh replace the list instead
                                // of appending page 1 after older pages.
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }

                            list.addAll(items);
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();

                        } else {
                            // A non-success reply is handled like a network failure: the page
                            // number steps back and the server's message is shown as a toast.
                            FmKfSchoolDetailsCommFragment.this.page = page - 1;
                            ZLToast.showToast(activity, BaseResponser.message);
                            listView.onRefreshComplete();

                        }
                    }
                }
        );
    }

    /**
     * 读取缓存数据
     */
    private void loadCache() {

        CacheDataModel dataModel = CacheFactory.loadCache(activity, activity.dbUtils,
                CacheFactory.schoolDetailsCommCache);
        // isEmpty covers both a null and an empty cached value; in either case the list is left as
        // it is.
        if (!TextUtils.isEmpty(dataModel.getValue())) {
            List<CommModel> items =
                    (List<CommModel>) new FmKfSchoolDetailsCommResponser().parseResponse(dataModel.getValue());
            // Cached items replace whatever the list holds at that moment rather than being
            // appended.
            list.clear();
            adapter.notifyDataSetChanged();
            list.addAll(items);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

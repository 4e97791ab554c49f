/*
 * Adds paged list loading on top of BaseActivity. getData posts url and map with a PageIndex
 * field, and subclasses turn the JSON result into a CommonAdapter through initAdapter or append a
 * page to it through addAdapter. A first load or a refresh starts at page 1 and rebuilds the
 * adapter and the ListView footer. When scrolling leaves the footer as the last visible row while
 * mstate is STATE_OK, PAGE goes up by one and the next page is requested. The request callbacks
 * and the scroll listener share PAGE, mstate, url and map, and a failed load-more lowers PAGE
 * again.
 */
package com.brilerio.mall.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.adapter.CommonAdapter;
import com.brilerio.mall.bean.Root;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.brilerio.mall.view.LoadingLayout;

import java.util.List;
import java.util.Map;

public abstract class BaseListViewBindData<T> extends BaseActivity {

    private SwipeRefreshLayout swipeLayout;//下拉刷新
    /**
     * The page number sent as PageIndex. It is read when Volley builds the request body, not when
     * getData is called.
     */
    public int PAGE = 1;
    public static final int STATE_LOADING = 0;
    public static final int STATE_OK = 1;
    public static final int STATE_REFRESH = 2;
    /**
     * Stops load-more requests from overlapping: getData sets STATE_LOADING, and both the success
     * and error callbacks set STATE_OK.
     */
    public int mstate = STATE_LOADING;// 0:初始化 1:正常 2:正在刷新

    public static final int IS_INIT = 1;
    public static final int IS_REFRESH = 2;
    public static final int IS_LOADMORE = 3;
    public List<T> listdata;
    /**
     * addAdapter must leave this list non-null and holding the page just added; an empty list
     * means the server returned no more rows.
     */
    public List<T> listdata_temp;

    public void initSwipeRefreshLayout() {
    }


    /**
     * @param type IS_INIT:第一次获取数据 ,IS_REFRESH：刷新数据，IS_LOADMORE：加载更多
     */
    public void getData(final String url, final Map<String, String> map, final int type) {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(R.id.listview);
        TextView layout_empty = (TextView) findViewById(R.id.loading_layout_tv_empty);
        listView.setEmptyView(layout_empty);
        this.url = url;
        this.map = map;
        mstate = STATE_LOADING;
        // A first load or a refresh starts again from page 1, while a load-more keeps the value
        // the scroll listener has already incremented.
        if (type != IS_LOADMORE) {
            PAGE = 1;// 重新生成列表，从第一页取
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mstate = STATE_OK;
                        LogUtil.i("data", "size-" + PAGE + response);
                        Root<String> root = JSON.parseObject(response, new TypeReference<Root<String>>() {
                        });
                        if (root.getComplete().equals("Succeed")) {
                            switch (type) {
                                case IS_INIT:
                                    loadingLayout.setViewSuccess(loadingLayout);
                                    commonAdapter = initAdapter(root.getResult());
                                    initListView(commonAdapter);
                                    break;
                                case IS_REFRESH:
                                    PAGE = 1;
                                    loadingLayout.setViewSuccess(loadingLayout);
                                    commonAdapter = initAdapter(root.getResult());
                                    initListView(commonAdapter);
                                    break;
                                case IS_LOADMORE:
                                    addAdapter(root.getResult());
                                    // When the appended page is empty, the footer shows a
                                    // no-more-data message and the adapter is not notified.
                                    if (listdata_temp.isEmpty()) {
                                        LogUtil.i("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86\uff01\uff01");
                                        load.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86\uff01\uff01");
                                    } else {
                                        LogUtil.i("add data");
                                        commonAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }

                        } else if (root.getComplete().equals("AccessDeniedEx")) {
                            // A session timeout closes this activity and opens MyWebview on the
                            // login page; PAGE is not rolled back here.
                            showToast("\u767b\u9646\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u9646\u3002");
                            AppManager.getAppManager().finishActivity();
                            Intent intent = new Intent(getApplicationContext(), MyWebview.class);
                            String url = "http://h5.m.shopmall.example/passport/login";
                            LogUtil.i(url);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            // If loading page 3 gets any Complete value other than "Succeed" or
                            // "AccessDeniedEx", PAGE drops back to 2, so the next scroll to the
                            // bottom asks for page 3 again.
                            if (type == IS_LOADMORE) {
                                PAGE--;
                            }
                            // Only a first load shows the retry view here; the retry uses
                            // getData's url parameter, since the local url above exists only in
                            // the AccessDeniedEx branch.
                            if (type == IS_INIT) {
                                loadingLayout.setViewError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getData(url, map, IS_INIT);
                                    }
                                });
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i("error--" + error.getMessage());
                // Putting mstate back to STATE_OK lets scrolling trigger another request after a
                // failure. Every request type, not just the first load, replaces the list with the
                // error view, and its retry reloads from page 1.
                mstate = STATE_OK;
                if (type == IS_LOADMORE) {
                    PAGE--;
                    load.setText("");
                }

                showErrorToast("\u83b7\u53d6\u6570\u636e\u9519\u8bef");
                loadingLayout.setViewError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingLayout.setViewLoading(loadingLayout);
                        getData(url, map, IS_INIT);
                    }
                });
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // PageIndex is written into the caller's own map, so after page 2 that map still
                // holds PageIndex=2 until the next request overwrites it.
                map.put("PageIndex", PAGE + "");
                return map;
            }

        };
        VolleyRequestQueue.getVolleySingleton(
                getApplicationContext()).
                getRequestQueue().add(stringRequest);
    }

    /**
     * 追加数据到适配器
     */
    public abstract void addAdapter(String result);

    /**
     * 解析JSON初始化适配器
     */
    public abstract CommonAdapter<T> initAdapter(String result);

    private ListView listView;

    public ListView initListView(final CommonAdapter<T> commonAdapter) {
        this.commonAdapter = commonAdapter;
        // Any earlier footer is removed before a new one is added, so each first load or refresh
        // leaves exactly one footer.
        if (load != null) {
            listView.removeFooterView(load);
        }
        load = new TextView(getApplicationContext());
        listView.addFooterView(load);
        listView.setAdapter(commonAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                LogUtil.i("onScrollStateChanged...." + scrollState);
                // Nothing is loaded while the adapter has no rows, which keeps the empty view from
                // triggering paging.
                if (commonAdapter == null || commonAdapter.getCount() == 0) {
                    return;
                }
                LogUtil.i("commonAdapter \u7b49\u4e8e\u7a7a...." + scrollState);
                boolean loadMore = false;
                try {
                    // Load more when the footer is the last visible row; any exception from the
                    // position lookup leaves loadMore false.
                    loadMore = view.getPositionForView(load) == view.getLastVisiblePosition();
                } catch (Exception e) {
                }

                // Checked only when the scroll state changes, since onScroll is empty; the
                // STATE_OK check keeps a second request from starting while one is still loading.
                if (loadMore && mstate == STATE_OK) {
                    load.setText("\u52a0\u8f7d\u4e2d.....");
                    LogUtil.i("\u5230\u8fbe\u5e95\u90e8---\u3002\u3002");
                    // PAGE is raised before the call, and getData keeps it unchanged for
                    // IS_LOADMORE, so this value is the page that gets requested.
                    PAGE++;
                    getData(url, map, IS_LOADMORE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        return listView;
    }

    public ListView getListView() {
        return listView;
    }

    private LoadingLayout loadingLayout;
    public TextView load;
    public void setColorSchemeResources() {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light);
    }

    public void setSwipeLayouting() {
        // post delays setRefreshing until the view's message queue runs, so it also takes effect
        // when called before the layout is drawn.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public void setSwipeLayout(boolean stauts) {
        swipeLayout.setRefreshing(stauts);
    }

    public SwipeRefreshLayout getSwipetLayout() {
        return swipeLayout;
    }

    protected CommonAdapter<T> getCommonAdapter() {
        return commonAdapter;
    }

    /**
     * Replaced on every successful first load or refresh, and notified in place when a load-more
     * page arrives.
     */
    private CommonAdapter<T> commonAdapter;
    private String url;
    private Map<String, String> map;
}

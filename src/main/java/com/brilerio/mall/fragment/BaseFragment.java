/*
 * Base class for the mall's fragments, supplying login data, toast helpers and a shared Cordova
 * web view client. Login values come from the AppContext singleton, and getUrlData turns them into
 * a query string that subclasses append to page addresses. The inner client lets Cordova claim a
 * navigation first and opens every other address in a separate MyWebview activity rather than in
 * the embedded view. On a load error it shows a toast and reveals a tap-to-retry label from the
 * fragment's own layout.
 */
package com.brilerio.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilerio.mall.AppContext;
import com.brilerio.mall.R;
import com.brilerio.mall.ui.MyWebview;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.NetUtils;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class BaseFragment extends Fragment {
    public BaseFragment() {

    }

    /**
     * Both fields are read once when the instance is constructed and keep those values, whereas
     * getUrlData reads the singleton again on every call.
     */
    public String userid = AppContext.getInstance().getLoginId();
    public String token = AppContext.getInstance().getLoginToke();

    /**
     * Returns a query string that begins with '?', so it must go on an address with no query yet;
     * with token T, guid G and id U it yields ?sessionid=T&userguid=G&userid=U.
     */
    public String getUrlData() {
        return "?sessionid=" + AppContext.getInstance().getLoginToke() + "&userguid=" + AppContext.getInstance().getLoginguid() + "&userid=" + AppContext.getInstance().getLoginId();
    }

    /*toast显示时间*/
    protected final int TOAST_TIME_SHORT = 0, TOAST_TIME_LONG = 1;

    /*显示不带icon的提示信息*/
    protected void showErrorToast(String emsg) {
        // With no attached activity, no toast is shown at all. When offline, the given message is
        // replaced by a fixed network-error text. Style 2 falls to the short-duration default.
        Context context = getActivity();
        if (context != null) {
            // 判断网络是否可用
            if (NetUtils.isConnected(context)) {
                showToast(emsg, TOAST_TIME_LONG, 2);
            } else {
                showToast("网络连接错误！", TOAST_TIME_LONG, 2);
            }
        }
    }

    /**
     * 以短时间显示普通的toast
     *
     * @param content toast显示的文本内容
     */
    public void showToast(String content) {
        showToast(content, TOAST_TIME_SHORT, 0);
    }

    /**
     * Toast显示类，按显示样式决定显示时长
     *
     * @param content     显示内容
     * @param time        显示时长（未使用）
     * @param toast_style 提示文语显示样式
     */
    public void showToast(String content, int time, int toast_style) {
        // 创建toast实例
        switch (toast_style) {
            case 0:// 显示普通文本
                // Needs an attached activity, because getActivity() is dereferenced here and in
                // the other branches.
                Toast.makeText(getActivity().getApplicationContext(), content,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getActivity().getApplicationContext(), content,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(getActivity().getApplicationContext(), content,
                        Toast.LENGTH_SHORT).show();
                break;

        }

    }


    class webViewClient extends SystemWebViewClient {

        private SystemWebView systemWebView;

        public webViewClient(SystemWebViewEngine parentEngine, SystemWebView swebView) {
            super(parentEngine);
            systemWebView = swebView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;// 白名单外的地址由Cordova拦截
            }
            LogUtil.i("------------base-------------");
            // Any address Cordova does not handle is passed as the "url" extra to MyWebview, and
            // returning true keeps the embedded view on its current page.
            Intent intent1 = new Intent(getActivity().getApplicationContext(), MyWebview.class);
            intent1.putExtra("url", url);
            startActivity(intent1);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorToast("加载失败！");
            // Requires the fragment layout to contain R.id.loading_error; tapping it reloads the
            // web view held by this client and hides the label again.
            final TextView loading_error = (TextView) getView().findViewById(R.id.loading_error);
            loading_error.setVisibility(View.VISIBLE);
            loading_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    systemWebView.reload();
                    loading_error.setVisibility(View.GONE);
                }
            });
        }
    }
}

/*
 * Shows the personal center as a web page inside a Cordova web view embedded in the fragment.
 * onCreateView builds the Cordova engine from the app's Cordova settings and plugins, loads the
 * page, and registers a receiver so that a user broadcast reloads it. onDestroy destroys the web
 * view and unregisters the receiver.
 */
package com.brilerio.mall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilerio.mall.R;
import com.brilerio.mall.constant.BroadcastAction;
import com.brilerio.mall.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class Fragment_Me extends BaseFragment {


    private SystemWebView systemWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);

        systemWebView = (SystemWebView) view.findViewById(R.id.cordova_webview);
        // The parser reads the Cordova configuration through the activity, and its plugin entries
        // and preferences are passed to init below.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        SystemWebViewEngine swe = new SystemWebViewEngine(systemWebView);
        CordovaWebView cordovaWebView = new CordovaWebViewImpl(swe);
        // init has to run before anything is loaded, because it connects the engine to the Cordova
        // interface and the plugins.
        cordovaWebView.init(new CordovaInterfaceImpl(getActivity()), parser.getPluginEntries(), parser.getPreferences());
        loadUser();
        // Set after the first load has started, using the same engine and view.
        systemWebView.setWebViewClient(new webViewClient(swe, systemWebView));

        registerBoradcastReceiver();
        return view;
    }

    // 用当前保存的登录信息加载个人中心
    private void loadUser() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("BrilerioFacility", "APP");
        // The address is followed by whatever getUrlData returns. The extra header with the value
        // APP is sent with this load only.
        systemWebView.loadUrl("http://h5.m.mall.example/user" + getUrlData(), extraHeaders);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only the jump-to-user action reaches mBroadcastReceiver.
        myIntentFilter.addAction(BroadcastAction.ACTION_JUMP_USER);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 登录、退出或刷新后重新加载个人中心
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("receive broadcast " + intent.getAction());
            // Called on the main thread with no handler given, and reloads with whatever login
            // data is saved at that moment.
            loadUser();
        }
    };

    @Override
    public void onDestroy() {
        // The web view is destroyed before the receiver is removed. The receiver must be
        // unregistered from the same activity it was registered with.
        systemWebView.destroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}

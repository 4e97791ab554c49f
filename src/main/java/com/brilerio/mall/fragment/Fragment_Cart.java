/*
 * Shows the shopping-cart web page inside a Cordova web view and keeps it up to date. Page loads
 * carry an extra header that marks the request as coming from the app. The page reloads on three
 * triggers: an up_card.action broadcast, the fragment becoming visible, and a tap on the retry
 * label after a load error. The receiver registered against the host activity in onCreateView is
 * unregistered from that activity in onDestroy, which also destroys the web view.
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
import com.brilerio.mall.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class Fragment_Cart extends BaseFragment {


    private SystemWebView systemWebView;
    private String ACTION_NAME = "up_card.action";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        systemWebView = (SystemWebView) view.findViewById(R.id.cordova_webview);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        SystemWebViewEngine swe = new SystemWebViewEngine(systemWebView);
        CordovaWebView cordovaWebView = new CordovaWebViewImpl(swe);
        // Cordova is initialised with the plugins and preferences parsed from the app's config
        // before any page is loaded.
        cordovaWebView.init(new CordovaInterfaceImpl(getActivity()), parser.getPluginEntries(), parser.getPreferences());
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("BrilerioFacility", "APP");
        systemWebView.loadUrl("http://h5.m.mall.example/cart", extraHeaders);
        systemWebView.setWebViewClient(new webViewClient(swe, systemWebView));

        registerBoradcastReceiver();
        return view;
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    // 收到ACTION_NAME广播时刷新购物车页面
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i("receive broadcast");
            // The filter holds only ACTION_NAME, so every delivered broadcast passes this check.
            if (action.equals(ACTION_NAME)) {
                LogUtil.i("更新页面。。.");
                systemWebView.reload();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has run, so the null check skips the reload
        // while no view exists yet.
        if (isVisibleToUser) {
            if (systemWebView != null) {
                systemWebView.reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the web view first; the receiver must be removed from the same activity it was
        // registered with.
        systemWebView.destroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}

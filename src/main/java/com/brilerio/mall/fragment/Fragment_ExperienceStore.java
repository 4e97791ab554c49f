/*
 * Shows the experience-store web page in a Cordova web view set up the same way as the cart page,
 * but with the login query string appended to the address.
 */
package com.brilerio.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilerio.mall.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class Fragment_ExperienceStore extends BaseFragment {


    private SystemWebView systemWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience_store, container, false);

        systemWebView = (SystemWebView) view.findViewById(R.id.cordova_webview);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        SystemWebViewEngine swe = new SystemWebViewEngine(systemWebView);
        CordovaWebView cordovaWebView = new CordovaWebViewImpl(swe);
        cordovaWebView.init(new CordovaInterfaceImpl(getActivity()), parser.getPluginEntries(), parser.getPreferences());

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("BrilerioFacility", "APP");
        // The query string is built once here, so a later login change reaches the page only when
        // the view is created again.
        systemWebView.loadUrl("http://h5.m.mall.example/home/experience" + getUrlData(), extraHeaders);
        // Installing the base client sends every link Cordova does not claim to a separate
        // activity and adds the retry label on load errors.
        systemWebView.setWebViewClient(new webViewClient(swe, systemWebView));

        return view;
    }
}

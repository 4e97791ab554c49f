/*
 * Hosts a Cordova-driven web page inside a normal app activity. onCreate reads the "url" extra and
 * wraps the layout's SystemWebView in a SystemWebViewEngine. It then initialises Cordova with the
 * plugin entries and preferences parsed from the app's config, and loads the page with an extra
 * request header. Links that Cordova's client does not claim open in a fresh instance of this same
 * activity, so each followed link stacks a new screen. The on-screen back control walks history
 * first and closes through AppManager only when none remains.
 */
package com.brilerio.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaWebview extends BaseActivity {

	private SystemWebViewEngine swe;
	private CordovaWebView cordovaWebView;
	private SystemWebView systemWebView;
	private String url;
	
	/**
	 * Every path through shouldOverrideUrlLoading returns true, so this WebView itself never
	 * navigates on a link.
	 */
	class webViewClient extends SystemWebViewClient{

		public webViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (super.shouldOverrideUrlLoading(view, url)) {
				return true;// 白名单外的地址由Cordova拦截
			}
			LogUtil.i("------------烦烦烦-------------");
			// The new instance runs its own onCreate, which adds the extra header again when it
			// loads the passed URL.
			Intent intent = new Intent (getApplicationContext(),CordovaWebview.class);
			intent.putExtra("url", url);
			startActivity(intent);
			
			return true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_webview);
		
		url = getIntentString("url");
		
		systemWebView = (SystemWebView) findViewById(R.id.cordova_webview);
		
		// The steps run in a fixed order: parse the config, wrap the view in the engine, then init
		// before any load. Plugin entries and preferences exist only after parse.
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this.getApplicationContext());
		swe = new SystemWebViewEngine(systemWebView);
		cordovaWebView = new CordovaWebViewImpl(swe);
		cordovaWebView.init(new CordovaInterfaceImpl(this), parser.getPluginEntries(), parser.getPreferences());
		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("BrilerioFacility", "APP");
		systemWebView.loadUrl(url,extraHeaders);
		
		// The custom client is installed after the first load request, replacing the default
		// client that Cordova set during init.
		systemWebView.setWebViewClient(new webViewClient(swe));
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (systemWebView.canGoBack()) {
					systemWebView.goBack();
				}else{
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cordova's web view and its plugins are torn down before the activity's own destroy runs.
		cordovaWebView.handleDestroy();
		super.onDestroy();
	}
}

/*
 * Loads a URL from the "url" intent extra into a Cordova web view, building its own engine and
 * interface on top of CordovaActivity. Every link Cordova does not intercept is reloaded in the
 * same web view with the extra request header, so navigation builds history in one view. The
 * on-screen back button walks that history, while the hardware back key closes the screen at once.
 * On destroy the view is detached and Cordova is torn down. Pause and resume are also reported to
 * the stats service.
 */
package com.brilerio.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MyWebview extends CordovaActivity {
	private SystemWebViewEngine swe;
	private CordovaWebView cordovaWebView;
	private SystemWebView systemWebView;
	private String url;
	private RelativeLayout layout_webview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_webview);
		
		// Registers with AppManager, whose finishActivity is what both back paths below call to
		// close this screen.
		AppManager.getAppManager().addActivity(this);
		layout_webview = (RelativeLayout) findViewById(R.id.layout_webview);
		url = getIntentString("url");
		
		systemWebView = (SystemWebView) findViewById(R.id.cordova_webview);
		
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this.getApplicationContext());
		swe = new SystemWebViewEngine(systemWebView);
		cordovaWebView = new CordovaWebViewImpl(swe);
		// Assigns the inherited cordovaInterface field rather than a local, so CordovaActivity's
		// own callbacks use the same interface the web view was initialised with.
		cordovaInterface = new CordovaInterfaceImpl(this);
		cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
		
		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("BrilerioFacility", "APP");
		systemWebView.loadUrl(url,extraHeaders);
		// This client replaces the default one after the first load is requested, so it governs
		// only later navigations.
		systemWebView.setWebViewClient(new webViewClient(swe));
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (systemWebView.canGoBack()) {
					systemWebView.goBack();
					LogUtil.i("后退webview");
				}else{
					LogUtil.i("关闭webview");
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}
	
	class webViewClient extends SystemWebViewClient{

		public webViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Unlike CordovaWebview, which opens a new screen per link, this reloads in place.
			// Each page the user follows is added to this view's back history.
			if (super.shouldOverrideUrlLoading(view, url)) {
				return true;// 白名单外的地址由Cordova拦截
			}
			LogUtil.i("------------webview------------"+url);
			// The header map is rebuilt for each navigation so every page request carries the same
			// marker as the first load.
			Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("BrilerioFacility", "APP");
			systemWebView.loadUrl(url,extraHeaders);
			return true;
		}
		
	}
	
	/**
	 * Returns null when the extra is absent, since getStringExtra yields null for a missing key.
	 */
	public String getIntentString(String name) {
		Intent intent = getIntent();
		return intent.getStringExtra(name);
	}

	@Override
	public void onDestroy() {
		LogUtil.i("------------onDestroy-----close-----");
		// The result code is set before teardown. Teardown then detaches the web view from its
		// parent and clears its children before Cordova's handleDestroy releases the engine and
		// plugins.
		setResult(RESULT_OK);
		layout_webview.removeView(systemWebView);
		systemWebView.removeAllViews();
		cordovaWebView.handleDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key ignores web history and closes the screen, unlike the on-screen
		// back button, which steps back through pages first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first, so Cordova plugins waiting on it still receive
		// it; this override only logs.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("dddddd"+resultCode+"--"+data);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The stats pause and resume calls are paired across the two lifecycle hooks.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}

/*
 * Acts as the main tabbed screen, with four fragments in a ViewPager switched by tab buttons. In
 * onCreate it registers itself with AppManager and starts a broadcast receiver. It also triggers
 * an update check and builds the pager. The receiver lets other screens send jump-to-home or
 * jump-to-mall broadcasts that move both the tab selection and the page. The receiver registered
 * in onCreate is unregistered in onDestroy, so the two must stay paired. Pressing back opens a
 * confirmation dialog instead of closing the screen.
 */
package com.brilerio.mall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.adapter.FragmentViewPager;
import com.brilerio.mall.constant.BroadcastAction;
import com.brilerio.mall.fragment.Fragment_Cart;
import com.brilerio.mall.fragment.Fragment_ExperienceStore;
import com.brilerio.mall.fragment.Fragment_Home;
import com.brilerio.mall.fragment.Fragment_Me;
import com.brilerio.mall.utils.LogUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class Home extends BaseActivity implements View.OnClickListener{
	private RadioGroup home_radiogroud;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		AppManager.getAppManager().setHome_class(this);
		// This registration is undone in onDestroy; a receiver left registered after the activity
		// dies is reported as leaked by Android.
		registerBoradcastReceiver();
		UmengUpdateAgent.update(getApplicationContext());
		initView();
	}
	
	private void initView() {
		home_radiogroud = (RadioGroup) findViewById(R.id.home_radiogroud);
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		// The order of these adds fixes the page indices used elsewhere: home 0, experience store
		// 1, cart 2, me 3.
		fragmentList.add(new Fragment_Home());
		fragmentList.add(new Fragment_ExperienceStore());
		fragmentList.add(new Fragment_Cart());
		fragmentList.add(new Fragment_Me());

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With four pages, a limit of 3 keeps every other page alive, so switching tabs does not
		// tear down and recreate fragments.
		viewPager.setOffscreenPageLimit(3);
		FragmentViewPager adapter = new FragmentViewPager(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);

		findViewById(R.id.radio_home).setOnClickListener(this);
		findViewById(R.id.radio_mall).setOnClickListener(this);
		findViewById(R.id.radio_card).setOnClickListener(this);
		findViewById(R.id.radio_me).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab button is mapped to a pager index. The RadioGroup keeps its own checked state
		// on click, so only the pager needs moving here.
		switch (v.getId()) {
		case R.id.radio_home:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radio_mall:
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio_card:
			viewPager.setCurrentItem(2);
			break;
		case R.id.radio_me:
			viewPager.setCurrentItem(4);
			break;
		}

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   	   
    	// Keys other than back get the default handling. Back never reaches super, so the activity
    	// does not finish; the dialog decides instead.
    	if (keyCode != KeyEvent.KEYCODE_BACK) {
    		return super.onKeyDown(keyCode, event);
    	}
    	LogUtil.i("click home back button...");
    	showDialogExit();  	
    	return false;
    }

	private void showDialogExit() {
		// The negative button's empty listener only dismisses the dialog. The positive button
		// hands the whole app exit to AppManager using the application context.
		AlertDialog.Builder build = new AlertDialog.Builder(Home.this, R.style.MD_Light);
		build.setTitle("你确定退出？");
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppManager.getAppManager().AppExit(Home.this.getApplicationContext());
			}
		});
		build.show();
	}
	
	/**
	 * The tab is checked explicitly alongside the page change because nothing in this class
	 * updates the RadioGroup when the pager moves. For example, ACTION_JUMP_MALL checks the mall
	 * tab and shows page 1.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {	
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            LogUtil.i("receive broadcast");
	            LogUtil.i("更新页面。。.");
				// The filter admits only the two jump actions, so action is never null here.
				if(action.equals(BroadcastAction.ACTION_JUMP_MALL)){
	            	home_radiogroud.check(R.id.radio_mall);
	                viewPager.setCurrentItem(1);
	            } else if(action.equals(BroadcastAction.ACTION_JUMP_HOME)){
	            	home_radiogroud.check(R.id.radio_home);
	                viewPager.setCurrentItem(0);
	            }
	        }
	    };
	    
	    public void registerBoradcastReceiver() {  	    
	        IntentFilter myIntentFilter = new IntentFilter();
	        myIntentFilter.addAction(BroadcastAction.ACTION_JUMP_HOME);myIntentFilter.addAction(BroadcastAction.ACTION_JUMP_MALL);
	        registerReceiver(mBroadcastReceiver, myIntentFilter);
	    }

	    @Override  
	    public void onDestroy() {  
	        // Unregisters before super.onDestroy, mirroring the registration made in onCreate.
	        unregisterReceiver(mBroadcastReceiver);
	        super.onDestroy();  
	    }  
}

/*
 * Shows three full-screen welcome images in a ViewPager. Tapping the third image records the
 * current versionCode and clears frist_install in the install preferences, which stops AppStart
 * from routing here again for that version. It then opens Home. The page-change and pager click
 * listeners only write log lines.
 */
package com.brilerio.mall.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.adapter.ViewPagerAdapter;
import com.brilerio.mall.ui.BaseActivity;
import com.brilerio.mall.ui.Home;
import com.brilerio.mall.utils.LogUtil;

import java.util.ArrayList;

public class WelcomeToBrilerio extends BaseActivity {
	private int[] imgIdArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_to_brilerio);

		ViewPager vp=(ViewPager) findViewById(R.id.viewpager);
		// Pages are built from this array in order. The click listener below is attached by index
		// 2, so it stays on the third image even if the array grows.
		imgIdArray = new int[]{R.drawable.welcome_one,R.drawable.welcome_two,R.drawable.welcome_three};
		ArrayList<View> views=new ArrayList<View>();
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i = 0; i < imgIdArray.length; i++){  
            ImageView iv = new ImageView(this);  
            iv.setLayoutParams(mParams);  
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(imgIdArray[i]);  
            views.add(iv);
            LogUtil.i("imageoncilk--"+i);
        	if(i==2){
        		iv.setOnClickListener(new View.OnClickListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						try {
							// If the package lookup fails, the exception is printed and Home still
							// opens. Nothing is saved, so the welcome pages show again on the next
							// launch.
							saveData();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						startActivity(new Intent(getApplicationContext(), Home.class));
						AppManager.getAppManager().finishActivity();
					}
				});
            }
		}
		ViewPagerAdapter vpAdapter=new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				LogUtil.i("PageSelec");
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				LogUtil.i("StateChange");
			}
		});
		
		vp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i("oncilk");
			}
		});
	}

	/**
	 * Writes the two keys that AppStart.initStall reads. For example, versionCode 5 stores version
	 * 5 and frist_install false, so the next launch evaluates !(5>=5 && true) = false and skips
	 * this screen until versionCode rises.
	 */
	private void saveData() throws PackageManager.NameNotFoundException {
		PackageManager pm = getApplicationContext().getPackageManager();
		PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
		int version = pi.versionCode;
		
		SharedPreferences preferences=getSharedPreferences("install", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt("version", version);
		editor.putBoolean("frist_install", false);
		editor.commit();
	}

}

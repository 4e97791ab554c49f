/*
 * Splash screen that fades its layout from half to full opacity over 800 ms and then opens Home.
 * In onStart it reads the install preferences that the welcome screen writes. On a first install,
 * or after the versionCode rises, it opens WelcomeToBrilerio instead.
 */
package com.brilerio.mall.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.brilerio.mall.AppManager;
import com.brilerio.mall.R;
import com.brilerio.mall.ui.BaseActivity;
import com.brilerio.mall.ui.Home;

@SuppressLint("InflateParams")
public class AppStart extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view=View.inflate(this,R.layout.activity_app_start, null);
        setContentView(view);

        //添加透明度动画
        AlphaAnimation aa=new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(800);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {};
            @Override
            public void onAnimationRepeat(Animation animation) {};

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(AppStart.this,Home.class));
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(initStall()){
            AppManager.getAppManager().finishActivity();
            startActivity(new Intent(this, WelcomeToBrilerio.class));
        }
    }

    /**
     * Returns true when the welcome pages should show: frist_install is still true, or the stored
     * version is below the current versionCode. For example, stored 3, flag false and current 4
     * give !(3>=4 && true) = true, while stored 4 gives false. A fresh install has no keys, so the
     * defaults 0 and true give true. A failed package lookup returns false.
     */
    private boolean initStall(){
        SharedPreferences preferences=getSharedPreferences("install", Context.MODE_PRIVATE);
        int version=preferences.getInt("version", 0);
        boolean frist_install=preferences.getBoolean("frist_install", true);

        PackageManager pm=getApplicationContext().getPackageManager();
        try {
            PackageInfo pi=pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            int current_version=pi.versionCode;
            return !(version>=current_version&&!frist_install);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}

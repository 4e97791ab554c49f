/*
 * Keeps the app's login state and starts shared services when the process starts. onCreate
 * publishes the instance and application context into static fields, restores login from the
 * user_config preferences, creates the Volley queue and configures the image loader. Login values
 * exist twice: as plain fields for quick reads and as AES-encrypted strings under userid,
 * sessionid and userguid. initUserInfo writes both copies, initLogin rebuilds the fields from
 * storage, and exitLogin clears both.
 */
package com.brilerio.mall;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brilerio.mall.bean.UserInfo;
import com.brilerio.mall.utils.AESCrypt;
import com.brilerio.mall.utils.LogUtil;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.security.GeneralSecurityException;

/**
 * Android常用框架搭建的三大步骤：
 * 1、ImageLoader 通过ImageLoade的init方法进行图片缓存框架配置。
 * 2、Volley 初始化队列。
 * 3、数据存储。通过getProperty封装SharedPreferences类
 */
public class AppContext extends Application{

	private boolean login = false;	//登录状态
	private String loginid="";
	private String logintoken="";
	private String loginguid="";
	private SharedPreferences mySharedPreferences=null;
	private final String PREF_USER_CONFIG="user_config";	//保存用户基本信息的SharedPreferences
	/**
	 * Static so the preference helpers can reach it. It is assigned in onCreate and is null before
	 * that.
	 */
	private static Context context;	//上下文，因为sharedPreferences需要上下文
	private static AppContext appcon;
    /**
     * The same key is passed to AESCrypt for both encrypt and decrypt, so stored values decrypt
     * only with it.
     */
    final private static String AESPWD="AES_PASSWORD_PLACEHOLDER";
    private String ChannelId="";

	public AppContext(){
	}

	/**
	 * 返回用户GUID
	 */
	public String getLoginguid() {
		return loginguid;
	}

	/**
	 * 设置个人用户ID
	 */
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	
	/**
	 * 设置个人用户GUID
	 */
	public void setLoginguid(String loginguid) {
		this.loginguid = loginguid;
	}
	
	/**
	 * 获取登陆信息
	 */
	public boolean isLogin() {
		return login;
	}

	/**
	 * 设置用户登陆状态
	 */
	public void setLogin(boolean login) {
		this.login = login;
	}


	/**
	 * 设置登陆标识
	 */
	public void setLogintoken(String logintoken) {
		this.logintoken = logintoken;
	}
	
	/**
	 * 获取用户id
	 */
	public String getLoginId() {
		return loginid;
	}

	/**
	 * 获取用户logintoken
	 */
	public String getLoginToke() {
		return logintoken;
	}
	
	/**
	 * 初始化用户登录信息
	 */
	public boolean initLogin(){
		UserInfo user=getuserinfo();
		// A stored record counts as a login only if both the session id and the GUID decrypt to
		// non-empty strings; the user id is not checked. Otherwise the whole user_config file is
		// wiped.
		if(user != null && !user.getSessionId().equals("")
				&& !user.getUserGuid().equals("")){
			login = true;		//从本地获取用户ID;
			setLoginid(user.getUserId());
			setLogintoken(user.getSessionId());
			setLoginguid(user.getUserGuid());
			return true;
		}else{
			clearUserInfo();
			login = false;
		}
		return false;
	}

	/**
	 * 获取本地UserInfo
	 */
	public UserInfo getuserinfo() {
		UserInfo u=new UserInfo();
		// If a decrypt throws, the exception is printed and the object is still returned. Fields
		// set before the failure keep their values, and the later ones keep UserInfo's defaults.
		try {
			u.setUserId(decrypt(getProperty("userid")));
			u.setSessionId(decrypt(getProperty("sessionid")));
			u.setUserGuid(decrypt(getProperty("userguid")));
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return u;
	}

	private String decrypt(String str) throws GeneralSecurityException {
		return AESCrypt.decrypt(AESPWD,str);
	}

	/**
	 * Caches the first SharedPreferences object it opens and returns that object on every later
	 * call, whatever name is passed. Every caller in this class passes user_config.
	 */
	public SharedPreferences getSharedPreferences(String configname){
		if(mySharedPreferences==null){
			mySharedPreferences=context.getSharedPreferences(configname,
					Context.MODE_PRIVATE);
		}
		return mySharedPreferences;
	}

	/**
	 * 获取指定user_config配置文件中key的对应value，无则返回空""
	 */
	private String getProperty(String key) {
		SharedPreferences sp = getSharedPreferences(PREF_USER_CONFIG);
		return sp.getString(key, "");
	}

	/**
	 * 通过UserInfo初始化SharedPreferences信息
	 */
	public void initUserInfo(UserInfo u) {
		if (u != null) {
			SharedPreferences sp = getSharedPreferences(PREF_USER_CONFIG);
			SharedPreferences.Editor editor = sp.edit();
			// The in-memory fields change only after all three encrypt calls succeed and commit
			// runs. A GeneralSecurityException skips the commit, so both storage and fields keep
			// their old values.
			try {
				editor.putString("userid", AESCrypt.encrypt(AESPWD, u.getUserId()));
				editor.putString("sessionid", AESCrypt.encrypt(AESPWD, u.getSessionId()));
				editor.putString("userguid", AESCrypt.encrypt(AESPWD, u.getUserGuid()));
				editor.commit();
				LogUtil.i("更新用户信息");
				login = true;
				loginid = u.getUserId();
				logintoken = u.getSessionId();
				loginguid = u.getUserGuid();
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除UserInfo里面的SharedPreferences
	 */
	public void clearUserInfo() {
		SharedPreferences sp = getSharedPreferences(PREF_USER_CONFIG);
		SharedPreferences.Editor cl=sp.edit();
		// clear removes every key in the file, not just the three login keys.
		cl.clear();
		cl.commit();
	}

	/**
	 * 通过清除SharedPreferences，从而达到退出登录的目的
	 */
	public void exitLogin() {
		clearUserInfo();
		login = false;
		loginid = "";
		loginguid="";
		logintoken = "";
	}

	public static AppContext getInstance() {
		return appcon;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// These two assignments must come first, because initLogin below reads preferences through
		// the static context.
		appcon=this;
		context=getApplicationContext();
		initLogin();
		VolleyRequestQueue.getVolleySingleton(getApplicationContext());
		initimageload();
	}

	/**
	 * 获取AndridManifest中版本信息
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null. When the lookup fails, callers get an empty PackageInfo whose fields
		// hold defaults such as versionCode 0.
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}
	
	/**
	 * 初始化ImageloadConfiguration
	 */
	public void initimageload(){
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

		// Thread.NORM_PRIORITY is 5, so image threads run at priority 3, below normal work.
		config.threadPriority(Thread.NORM_PRIORITY-2);
		config.denyCacheImageMultipleSizesInMemory();
		// 100*1024*1024 = 104,857,600 bytes on disk, further capped at 200 files by
		// diskCacheFileCount below. File names are MD5 hashes of the image URI.
		config.diskCacheSize(100*1024*1024);//100M 缓存
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.tasksProcessingOrder(QueueProcessingType.FIFO);
		config.diskCacheFileCount(200);
		config.threadPoolSize(3);
		
		// Initialize ImageLoader with configuration.
		config.writeDebugLogs();
		
		 // Memory cache of 2*1024*1024 = 2,097,152 bytes that evicts the least frequently used
		 // bitmaps. memoryCache returns the builder, so memoryCacheSize can chain on it.
		 config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation
         .memoryCacheSize(2 * 1024 * 1024);
		ImageLoader.getInstance().init(config.build());
	}

}

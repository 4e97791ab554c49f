/*
 * Wraps an inflated loading layout and switches it between loading, error, empty and hidden states
 * by toggling child visibility and starting or stopping a looping frame animation. Each
 * constructor inflates and starts the animation, so the view begins in the loading state.
 * setViewLoading and setViewSuccess show or hide the layout passed in, while setViewError and
 * setViewEmpty change only this instance's children.
 */
package com.brilerio.mall.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilerio.mall.R;

public class LoadingLayout extends LinearLayout {

	private View view;
	private AnimationDrawable animationDrawable;
	
	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化控件
		initView(context);
	}
	
	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 初始化控件
		initView(context);
	}
	
	public LoadingLayout(Context context) {
		super(context);
		// 初始化控件
		initView(context);
	}
	
	private void initView(Context context){
		// Inflated without a parent, then attached as a child below.
		this.view = View.inflate(context, R.layout.common_loading_layout, null);
		
		ImageView iv = (ImageView) this.view.findViewById(R.id.loading_layout_characters);
		// The ImageView's drawable must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) iv.getDrawable();
		// Loops the frames until stop is called.
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		this.addView(this.view);
	}
	
	public void setViewLoading(LoadingLayout loadingLayout){
		loadingLayout.setVisibility(View.VISIBLE);
		// Hides the other panels first so only the spinner panel shows.
		this.view.findViewById(R.id.loading_layout_ll_error).setVisibility(View.GONE);
		this.view.findViewById(R.id.loading_layout_tv_empty).setVisibility(View.GONE);
		this.view.findViewById(R.id.loading_layout_loading).setVisibility(View.VISIBLE);
		animationDrawable.start();
	}
	
	/**
	 * Children keep their current visibility; setViewLoading resets them later.
	 */
	public void setViewSuccess(LoadingLayout loadingLayout){
		animationDrawable.stop();
		loadingLayout.setVisibility(View.GONE);
	}
	
	public void setViewError(OnClickListener refreshListener){
		animationDrawable.stop();
		this.view.findViewById(R.id.loading_layout_loading).setVisibility(View.GONE);
		this.view.findViewById(R.id.loading_layout_tv_empty).setVisibility(View.GONE);
		this.view.findViewById(R.id.loading_layout_ll_error).setVisibility(View.VISIBLE);
		// Each call replaces the previous refresh listener.
		this.view.findViewById(R.id.loading_layout_btn_refresh).setOnClickListener(refreshListener);
	}
	
	public void setViewEmpty(){
		animationDrawable.stop();
		this.view.findViewById(R.id.loading_layout_ll_error).setVisibility(View.GONE);
		this.view.findViewById(R.id.loading_layout_loading).setVisibility(View.GONE);
		this.findViewById(R.id.loading_layout_tv_empty).setVisibility(View.VISIBLE);
	}
	
}

/*
 * Banner view that places a ViewPager of images under a row of dots. It advances one page every
 * three seconds while attached to a window and highlights the dot of the selected page.
 * setImageResources installs a new adapter over the caller's list and rebuilds the dots. The
 * adapter creates one ImageView per page, loads its address through the image loader, and reports
 * clicks with the page position. The cycle task starts when the view is attached and stops when it
 * is detached.
 */
package com.brilerio.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广告轮播：按图片地址（含drawable://）显示，自动翻页，底部圆点指示当前页
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page changes.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mGroup;
    private ImageCycleAdapter mAdapter;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1) {
                // Wraps to the first page after the last: with 4 images, page 3 goes to (3 + 1) %
                // 4 = 0. With zero or one image the page does not move.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount());
            }
            // The task reposts itself even when it did not move, so it keeps running until
            // onDetachedFromWindow removes it.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGroup = new LinearLayout(context);
        // Added after the pager, so the dot row is drawn on top of the images.
        addView(mGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The dots follow every page change, whether automatic or swiped.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * The scale type is read only when a page is created, so a new value applies only to pages
     * built afterwards.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * 设置图片地址；列表之后被改动时调用initGroup和getImageCycleAdapter().notifyDataSetChanged()
     */
    public void setImageResources(List<String> imageUrlList, ImageCycleViewListener imageCycleViewListener, int position) {
        // The adapter keeps the list passed here rather than a copy, which is why later edits to
        // the list need the refresh calls named above.
        mAdapter = new ImageCycleAdapter(imageUrlList, imageCycleViewListener);
        mViewPager.setAdapter(mAdapter);
        // initGroup runs before setCurrentItem, so the dots already exist when the page listener
        // highlights the selected one.
        initGroup(imageUrlList);
        mViewPager.setCurrentItem(position);
    }

    public ImageCycleAdapter getImageCycleAdapter() {
        return mAdapter;
    }

    /**
     * 每张图一个圆点
     */
    public void initGroup(List<String> imageUrlList) {
        mGroup.removeAllViews();
        // The dot size is 8 dp in pixels. At density 2 each dot is 16 px square, with 8 px side
        // margins and 16 px above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageUrlList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            mGroup.addView(dot, params);
        }
        // New dots have no color until selectDot sets one, so the current item is applied right
        // away.
        selectDot(mViewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < mGroup.getChildCount(); i++) {
            // A position with no matching dot leaves every dot gray.
            mGroup.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the start is delayed, the first automatic change comes three seconds after
        // attach.
        postDelayed(mCycleTask, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the task would go on rescheduling itself after the view leaves the window.
        removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    public class ImageCycleAdapter extends PagerAdapter {

        private List<String> mImageUrlList;
        private ImageCycleViewListener mListener;

        ImageCycleAdapter(List<String> imageUrlList, ImageCycleViewListener listener) {
            mImageUrlList = imageUrlList;
            mListener = listener;
        }

        @Override
        public int getCount() {
            return mImageUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so list
            // changes reach pages that already exist.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(mScaleType);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the page was created, together with the
                    // clicked view.
                    mListener.onImageClick(position, v);
                }
            });
            ImageLoader.getInstance().displayImage(mImageUrlList.get(position), imageView);
            container.addView(imageView);
            // The returned ImageView is the object that isViewFromObject compares by identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图点击回调
     */
    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}

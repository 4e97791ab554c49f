/*
 * Sets up a sliding-up panel and gives it a helper that reports the scroll position of a
 * NestedScrollView inside it, which the panel uses to decide whether to drag itself or let the
 * content scroll.
 */
package com.brilerio.mall.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brilerio.mall.R;
import com.brilerio.mall.utils.LogUtil;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        SlidingUpPanelLayout sliding_layout = (SlidingUpPanelLayout) this.findViewById(R.id.sliding_layout);

        sliding_layout.setScrollableViewHelper(new NestedScrollableViewHelper());
    }

    public class NestedScrollableViewHelper extends ScrollableViewHelper {

        @Override
        public int getScrollableViewScrollPosition(View mScrollableView, boolean isSlidingUp) {
            int i = 0;
            LogUtil.i("1222211");
            if (mScrollableView instanceof NestedScrollView) {
                if (isSlidingUp) {
                    LogUtil.i("111");
                    i = mScrollableView.getScrollY();
                } else {
                    LogUtil.i("222");
                    NestedScrollView nsv = ((NestedScrollView) mScrollableView);
                    View child = nsv.getChildAt(0);

                    // Remaining distance to the bottom: with child bottom 1500, height 600 and
                    // scrollY 900, this gives 1500 - (600 + 900) = 0, meaning the content is at
                    // its end.
                    i = (child.getBottom() - (nsv.getHeight() + nsv.getScrollY()));
                }
            }

            return i;
        }
    }
}

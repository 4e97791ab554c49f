/*
 * Unit checks for three helpers, none of which logs in: the StringUtils date arithmetic and MD5
 * used for the unpaid-order countdown, the AppManager stack of screens, and the LoadingLayout
 * state switches. Each test builds its own inputs and asserts the results directly.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brilerio.mall.utils.StringUtils;
import com.brilerio.mall.view.LoadingLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestBase {

    @Test
    public void unpaidOrderClosesTwoHoursAfterItsDate() {
        // Adding 2 hours crosses midnight, so 23:12:05 becomes 01:12:05 on the next day.
        String close = StringUtils.getAddDatetime("2016-06-08 23:12:05", 2);
        assertEquals("2016-06-09 01:12:05", close);
        // From 23:10:00 to 01:12:05 is 7325 seconds, shown as 2小时2分5秒. The next lines show three
        // more rules. Zero hours are left out. Zero seconds stay once minutes appear, so 60 s
        // gives 1分0秒. A time one second past the close gives 0秒, not a negative value.
        assertEquals("2小时2分5秒", StringUtils.calDateDifferentStr(close, "2016-06-08 23:10:00"));
        assertEquals("1分0秒", StringUtils.calDateDifferentStr(close, "2016-06-09 01:11:05"));
        assertEquals("59秒", StringUtils.calDateDifferentStr(close, "2016-06-09 01:11:06"));
        assertEquals("0秒", StringUtils.calDateDifferentStr(close, "2016-06-09 01:12:06"));
        // The well-known MD5 test vector for abc, so getMD5 returns the 32-character lowercase hex
        // form.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.getMD5("abc"));
    }

    @Test
    public void appManagerFinishesTheLastScreenOrAllAboveHome() {
        AppManager manager = AppManager.getAppManager();
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Activity b = Robolectric.buildActivity(Activity.class).create().get();
        manager.addActivity(home);
        // home is marked as the screen that goHome keeps; a and b are stacked above it.
        manager.setHome_class(home);
        manager.addActivity(a);
        manager.addActivity(b);
        assertEquals(b, manager.currentActivity());
        // finishActivity with no argument finishes the top screen and drops it from the stack, so
        // a becomes current.
        manager.finishActivity();
        assertTrue(b.isFinishing());
        assertEquals(a, manager.currentActivity());

        manager.addActivity(b = Robolectric.buildActivity(Activity.class).create().get());
        // goHome finishes every screen above home, here a and the re-added b, and leaves home
        // current and unfinished.
        manager.goHome();
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(home, manager.currentActivity());
    }

    @Test
    public void loadingLayoutSwitchesStates() {
        // A freshly built layout starts in the error state: loading hidden, error shown.
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
        View loading = layout.findViewById(R.id.loading_layout_loading);
        View error = layout.findViewById(R.id.loading_layout_ll_error);
        final boolean[] retried = {false};
        // The listener given to setViewError is what the refresh button calls.
        layout.setViewError(v -> retried[0] = true);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        layout.findViewById(R.id.loading_layout_btn_refresh).performClick();
        assertTrue(retried[0]);

        // Each setter switches which child is visible: loading hides the error view, empty hides
        // loading and shows the empty text, and success hides the whole layout.
        layout.setViewLoading(layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        layout.setViewEmpty();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.loading_layout_tv_empty).getVisibility());
        layout.setViewSuccess(layout);
        assertEquals(View.GONE, layout.getVisibility());
    }
}

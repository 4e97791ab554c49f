/*
 * Checks the app's WebView screens under Robolectric through the WebView shadow. It covers what
 * MyWebview and CordovaWebview load first, how each handles a tapped link inside and outside the
 * allowlist, and how MyWebview routes a plug-in's activity result and its back button. It also
 * covers the start page MainActivity loads and how TestActivity's sliding panel reads the scroll
 * position of its NestedScrollView. Private fields are read by reflection where a test needs an
 * object that the screens do not expose.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;

import com.brilerio.mall.ui.CordovaWebview;
import com.brilerio.mall.ui.MyWebview;
import com.brilerio.mall.ui.TestActivity;
import com.sothree.slidinguppanel.ScrollableViewHelper;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class WebScreensTest extends AppTestBase {

    @Test
    public void myWebviewLoadsLinksInPlaceAndBackStepsBack() throws Exception {
        MyWebview screen = open(MyWebview.class, intent(MyWebview.class, "url", "http://h5.m.mall.example/a"));
        WebView web = screen.findViewById(R.id.cordova_webview);
        assertEquals("http://h5.m.mall.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals("APP", shadowOf(web).getLastAdditionalHttpHeaders().get("BrilerioFacility"));
        // started() is read here and again below to bracket the link tap; the second read must be
        // empty, so following a link in MyWebview starts no new screen.
        started();
        // Returning true means the client handled the link itself: MyWebview loads it in the same
        // WebView and sends the BrilerioFacility header again.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.m.mall.example/b"));
        assertEquals("http://h5.m.mall.example/b", shadowOf(web).getLastLoadedUrl());
        assertEquals("APP", shadowOf(web).getLastAdditionalHttpHeaders().get("BrilerioFacility"));
        assertTrue(started().isEmpty());
        // an address outside config.xml's allowlist is not loaded
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        // The last loaded URL is still b, so the refused address never reached the WebView.
        assertEquals("http://h5.m.mall.example/b", shadowOf(web).getLastLoadedUrl());

        // a plug-in's activity result comes back to it
        Field field = MyWebview.class.getDeclaredField("cordovaWebView");
        field.setAccessible(true);
        // The plugin is needed only for its cordova interface, through which any plugin can start
        // an activity and name itself as the receiver of the result.
        CordovaPlugin plugin = ((CordovaWebView) field.get(screen)).getPluginManager().getPlugin("CordovaMyPlugin");
        final int[] result = new int[1];
        plugin.cordova.startActivityForResult(new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                result[0] = requestCode;
            }
        }, new Intent("pick"), 7);
        // receiveResult answers the last started intent; the screen passes it on to the plugin
        // that asked, and the request code 7 arriving there proves the routing.
        shadowOf(screen).receiveResult(lastStarted(), Activity.RESULT_OK, null);
        assertEquals(7, result[0]);

        // While the WebView can go back, the back button steps back one page; once it cannot, the
        // same button finishes the screen.
        shadowOf(web).setCanGoBack(true);
        screen.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cordovaWebviewOpensALinkInANewScreen() {
        CordovaWebview screen = open(CordovaWebview.class, intent(CordovaWebview.class, "url", "http://h5.m.mall.example/a"));
        WebView web = screen.findViewById(R.id.cordova_webview);
        assertEquals("http://h5.m.mall.example/a", shadowOf(web).getLastLoadedUrl());
        started();
        // CordovaWebview does not navigate in place: a link starts a new CordovaWebview with the
        // URL in its url extra, and this WebView stays on page a.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.m.mall.example/b"));
        Intent link = lastStarted();
        assertTrue(opens(link, CordovaWebview.class));
        assertEquals("http://h5.m.mall.example/b", link.getStringExtra("url"));
        assertEquals("http://h5.m.mall.example/a", shadowOf(web).getLastLoadedUrl());
        // An address outside the allowlist is also reported as handled, but it starts no screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertTrue(started().isEmpty());
    }

    @Test
    public void mainActivityLoadsConfigStartPage() {
        MainActivity main = open(MainActivity.class, null);
        final WebView web = main.findViewById(100);
        // The start page is loaded only after the activity is opened, so the test waits until the
        // shadow records a URL before comparing it.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void slidingPanelScrollsItsNestedScrollView() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        View panel = test.findViewById(R.id.sliding_layout);
        // The helper object sits in a private field of the panel, so it is read by reflection.
        Field field = panel.getClass().getDeclaredField("mScrollableViewHelper");
        field.setAccessible(true);
        ScrollableViewHelper helper = (ScrollableViewHelper) field.get(panel);

        // Without a measure and layout pass at 480×800, the scroll view and its child would have
        // zero sizes and no bottom distance could be checked.
        View decor = test.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        NestedScrollView scroll = test.findViewById(R.id.panel_scrollview);
        scroll.scrollTo(0, 100);
        // With true as the second argument, the helper reports the current scrollY, here 100.
        assertEquals(100, helper.getScrollableViewScrollPosition(scroll, true));
        // With false, the helper reports the distance left to the bottom: the child's bottom minus
        // the view height minus the 100 already scrolled. below must be positive, so the content
        // really reaches past the visible area.
        int below = scroll.getChildAt(0).getBottom() - scroll.getHeight() - 100;
        assertTrue(below > 0);
        assertEquals(below, helper.getScrollableViewScrollPosition(scroll, false));
    }
}

/*
 * Calls the web page plug-in's actions directly and checks what each does to the session, to
 * Home's tabs and to the screen stack. openPage() opens Home and then a web screen above it, and
 * reads that screen's private cordovaWebView field by reflection. It then asks the web view's
 * plugin manager for the plug-in and drains the started intents. exec() passes a CallbackContext
 * that keeps the last result, then idles the main looper once so work posted there runs. Results
 * count as OK by status ordinal, and failures are read by their message with JSON quotes removed.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.brilerio.mall.fragment.Fragment_Cart;
import com.brilerio.mall.fragment.Fragment_Me;
import com.brilerio.mall.ui.Home;
import com.brilerio.mall.ui.MyWebview;
import com.brilerio.mall.ui.OrderAll;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

/** The plug-in as the shop's web page in a web screen reaches it, above Home. */
public class CordovaMyPluginTest extends AppTestBase {

    private Home home;
    private MyWebview page;
    private CordovaPlugin plugin;
    private CordovaWebView webView;

    @Before
    public void openPage() throws Exception {
        home = open(Home.class, null);
        page = open(MyWebview.class, intent(MyWebview.class, "url", "http://h5.m.mall.example/passport/login"));
        // cordovaWebView is private, so reflection is how the test reaches the plugin manager the
        // page uses.
        Field field = MyWebview.class.getDeclaredField("cordovaWebView");
        field.setAccessible(true);
        webView = (CordovaWebView) field.get(page);
        plugin = webView.getPluginManager().getPlugin("CordovaMyPlugin");
        started();
    }

    /** Runs an action as Cordova's PluginManager does and answers its result. */
    private PluginResult exec(String action, String args) throws Exception {
        // A one-slot array lets the anonymous callback store the result; it stays null if the
        // action never answers.
        final PluginResult[] result = new PluginResult[1];
        plugin.execute(action, args, new CallbackContext("cb", webView) {
            @Override
            public void sendPluginResult(PluginResult r) {
                result[0] = r;
            }
        });
        // A condition that is already true makes waitFor idle the main looper for just one 10 ms
        // round.
        waitFor(() -> true);
        return result[0];
    }

    private static boolean ok(PluginResult r) {
        // getStatus() returns an int, so it is compared with the OK ordinal.
        return r.getStatus() == PluginResult.Status.OK.ordinal();
    }

    @Test
    public void loginRefreshAndLogoutReloadTheUserPage() throws Exception {
        WebView me = HomeTest.page(home, Fragment_Me.class);
        WebView cart = HomeTest.page(home, Fragment_Cart.class);
        // Login stores the session, reloads the user tab with sessionid, userguid and userid in
        // its query, and finishes the web screen.
        assertTrue(ok(exec("SendLoginInfo", "[{\"SessionId\":\"s1001\",\"UserGuid\":\"g-1001\",\"UserId\":\"1001\"}]")));
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals("s1001", AppContext.getInstance().getuserinfo().getSessionId());
        assertEquals("http://h5.m.mall.example/user?sessionid=s1001&userguid=g-1001&userid=1001",
                shadowOf(me).getLastLoadedUrl());
        assertTrue(page.isFinishing());

        int reloads = shadowOf(cart).getReloadInvocations();
        // Target 1 reloads the cart tab exactly once; an unknown target such as 9 answers with an
        // error message.
        assertTrue(ok(exec("Refresh", "[{\"Target\":\"1\"}]")));
        assertEquals(reloads + 1, shadowOf(cart).getReloadInvocations());
        assertEquals("未知参数", exec("Refresh", "[{\"Target\":\"9\"}]").getMessage().replace("\"", ""));

        // Logout empties the session, so the user tab reloads with each query value blank.
        assertTrue(ok(exec("Logout", "[]")));
        assertFalse(AppContext.getInstance().isLogin());
        assertEquals("", AppContext.getInstance().getuserinfo().getSessionId());
        assertEquals("http://h5.m.mall.example/user?sessionid=&userguid=&userid=", shadowOf(me).getLastLoadedUrl());
    }

    @Test
    public void navigationActions() throws Exception {
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertTrue(ok(exec("Order", "[{\"OrderType\":\"1\"}]")));
        Intent orders = lastStarted();
        assertTrue(opens(orders, OrderAll.class));
        assertEquals("1", orders.getStringExtra("OrderType"));
        // An empty OrderType is refused.
        assertFalse(ok(exec("Order", "[{\"OrderType\":\"\"}]")));

        // ToExperience selects pager item 1 and ToMain item 0; ToMain also finishes the web screen
        // while Home stays.
        assertTrue(ok(exec("ToExperience", "[]")));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ok(exec("ToMain", "[]")));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page.isFinishing());
        assertFalse(home.isFinishing());

        MyWebview paying = open(MyWebview.class, intent(MyWebview.class, "url", "http://h5.m.mall.example/pay"));
        // PaySuccess finishes the newest web screen and opens the order list with OrderType 2.
        assertTrue(ok(exec("PaySuccess", "[]")));
        assertTrue(paying.isFinishing());
        assertEquals("2", lastStarted().getStringExtra("OrderType"));

        MyWebview other = open(MyWebview.class, intent(MyWebview.class, "url", "http://h5.m.mall.example/a"));
        // finish and ProductDetail each close the web screen opened just before them.
        assertTrue(ok(exec("finish", "[]")));
        assertTrue(other.isFinishing());
        other = open(MyWebview.class, intent(MyWebview.class, "url", "http://h5.m.mall.example/b"));
        assertTrue(ok(exec("ProductDetail", "[]")));
        assertTrue(other.isFinishing());
    }

    @Test
    public void callUpAndUnknownActions() throws Exception {
        assertTrue(ok(exec("CallUp", "[{\"Mobile\":\"13800000000\"}]")));
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        // An empty number fails to dial, and an action the plug-in doesn't know answers with an
        // error result.
        assertEquals("拨打失败", exec("CallUp", "[{\"Mobile\":\"\"}]").getMessage().replace("\"", ""));
        assertEquals("发生错误，未知方法", exec("Share", "[]").getMessage().replace("\"", ""));
    }
}

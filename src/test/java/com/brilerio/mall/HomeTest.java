/*
 * Tests Home's tab switching, its back-key exit and the web pages its tabs host. page() finds a
 * tab's fragment by class among those Home has added and returns its web view, failing if the tab
 * isn't there; CordovaMyPluginTest uses it too. Web checks read the Robolectric shadow of each web
 * view: the last URL and extra headers it loaded, its reload count and its WebViewClient.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.brilerio.mall.fragment.Fragment_Cart;
import com.brilerio.mall.fragment.Fragment_ExperienceStore;
import com.brilerio.mall.fragment.Fragment_Me;
import com.brilerio.mall.ui.Home;
import com.brilerio.mall.ui.MyWebview;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class HomeTest extends AppTestBase {

    static WebView page(Home home, Class<? extends Fragment> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.cordova_webview);
            }
        }
        throw new AssertionError(tab + " not added");
    }

    @Test
    public void radioButtonsAndBroadcastsSwitchTabs() {
        Home home = open(Home.class, null);
        ViewPager pager = home.findViewById(R.id.viewpager);
        RadioGroup radios = home.findViewById(R.id.home_radiogroud);
        int[] buttons = {R.id.radio_home, R.id.radio_mall, R.id.radio_card, R.id.radio_me};
        // Clicks the four radio buttons from last to first, so each click moves the pager away
        // from where the previous one left it.
        for (int tab = 3; tab >= 0; tab--) {
            home.findViewById(buttons[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        // Broadcasts with action 1000 show tab 1 and action 2000 shows tab 0, each checking the
        // matching radio button; delivery runs on the main looper, hence the waits.
        home.sendBroadcast(new Intent("1000"));
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(R.id.radio_mall, radios.getCheckedRadioButtonId());
        home.sendBroadcast(new Intent("2000"));
        waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals(R.id.radio_home, radios.getCheckedRadioButtonId());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        Home home = open(Home.class, null);
        // Back shows a confirm dialog instead of leaving; only its positive button finishes Home
        // and kills the process.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void webTabsLoadWithTheAppHeaderAndOpenLinksInAWebScreen() {
        // With a session stored first, the store and user tabs load URLs carrying sessionid,
        // userguid and userid, while the cart loads its bare address.
        login();
        Home home = open(Home.class, null);
        WebView store = page(home, Fragment_ExperienceStore.class);
        assertEquals("http://h5.m.mall.example/home/experience?sessionid=s1001&userguid=g-1001&userid=1001",
                shadowOf(store).getLastLoadedUrl());
        // The load also sends an extra header whose value is APP.
        assertEquals("APP", shadowOf(store).getLastAdditionalHttpHeaders().get("BrilerioFacility"));
        assertEquals("http://h5.m.mall.example/user?sessionid=s1001&userguid=g-1001&userid=1001",
                shadowOf(page(home, Fragment_Me.class)).getLastLoadedUrl());
        WebView cart = page(home, Fragment_Cart.class);
        assertEquals("http://h5.m.mall.example/cart", shadowOf(cart).getLastLoadedUrl());

        started();
        // A link on the shop's host opens a web screen with the URL in its url extra; a link to
        // another host is still handled, returning true, but starts nothing.
        assertTrue(shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, "http://h5.m.mall.example/store/1"));
        Intent link = lastStarted();
        assertTrue(opens(link, MyWebview.class));
        assertEquals("http://h5.m.mall.example/store/1", link.getStringExtra("url"));
        assertTrue(shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, "http://elsewhere.example/"));
        assertTrue(started().isEmpty());

        // the cart reloads each time its tab is shown
        int reloads = shadowOf(cart).getReloadInvocations();
        home.findViewById(R.id.radio_card).performClick();
        assertEquals(reloads + 1, shadowOf(cart).getReloadInvocations());

        // a load error shows the tab's own retry text, which reloads the page
        shadowOf(cart).getWebViewClient().onReceivedError(cart, -2, "offline", "http://h5.m.mall.example/cart");
        // The error text lives in the web view's parent layout. After the click it hides again and
        // the reload count reaches reloads + 2.
        View error = ((View) cart.getParent()).findViewById(R.id.loading_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(reloads + 2, shadowOf(cart).getReloadInvocations());
    }
}

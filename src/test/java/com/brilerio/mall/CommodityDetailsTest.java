/*
 * Exercises the single-product and set detail screens against the stub shop server, each opened
 * with its id in the ids extra. product() opens a screen and waits until the details layout turns
 * visible, which happens only after the server answers, so later asserts read filled views. Tests
 * cover field text, the spec flow layout that reloads another SKU, and the buttons that start set,
 * hire, rules, phone and home actions. They also cover an error for an unknown id and a retry
 * after the API can't be reached.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilerio.mall.ui.CommodityDetails;
import com.brilerio.mall.ui.Commodity_TC_Details;
import com.brilerio.mall.ui.Home;
import com.brilerio.mall.ui.MyWebview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommodityDetailsTest extends AppTestBase {

    /**
     * Reads a TextView's text as a String so asserts can compare it with literal labels.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CommodityDetails product(String sku) {
        final CommodityDetails details = open(CommodityDetails.class, intent(CommodityDetails.class, "ids", sku));
        // Waiting on visibility rather than a fixed delay keeps the asserts from reading views the
        // server answer hasn't filled yet.
        waitFor(() -> details.findViewById(R.id.layout_rl_details).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void showsProductAndATagReloadsThatSku() {
        final CommodityDetails details = product("1011");
        assertEquals("北欧布艺沙发", text(details, R.id.commodity_details_title));
        assertEquals("押金：￥2999.00", text(details, R.id.commodity_details_price));
        assertEquals("运费：包邮  配送方式：送货上门", text(details, R.id.commodity_details_freight));
        assertEquals("规格：三人位", text(details, R.id.commodity_details_type));
        assertEquals(View.VISIBLE, details.findViewById(R.id.commodity_details_rl_tc).getVisibility());
        assertEquals("客厅三件套", text(details, R.id.product_name));
        // The description web view loads the product page with type 1 and the SKU as id; the set
        // screen's hire link uses type 2 instead.
        assertEquals("http://api.shop.example/Cart/product/ProductDetail?type=1&id=1011",
                shadowOf((android.webkit.WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());

        // 颜色: 浅灰 (checked), 深蓝 -> SKU 1013
        ViewGroup colours = details.findViewById(R.id.linearListView).findViewById(R.id.id_flowlayout);
        // Clicking the second colour updates the spec text at once, but the new SKU's price only
        // arrives after a reload, hence the wait.
        assertTrue(colours.getChildAt(0).isSelected());
        colours.getChildAt(1).performClick();
        assertEquals("规格：深蓝", text(details, R.id.commodity_details_type));
        waitFor(() -> text(details, R.id.commodity_details_price).equals("押金：￥3099.00"));
        // Looked up again after the reload, then checked so that the clicked colour is now the
        // selected one.
        ViewGroup reloaded = details.findViewById(R.id.linearListView).findViewById(R.id.id_flowlayout);
        assertTrue(reloaded.getChildAt(1).isSelected());
    }

    @Test
    public void buttonsOpenSetsHireRulesCallAndHome() {
        // Home is opened first so the go-home action has a screen to fall back to, and the test
        // can check Home stays open while details finishes.
        Home home = open(Home.class, null);
        CommodityDetails details = product("1021");
        assertEquals("运费：￥50.00  配送方式：送货上门", text(details, R.id.commodity_details_freight));
        // Drains the intents fired while the screens opened, so each lastStarted() below returns
        // only what the click just made.
        started();

        details.findViewById(R.id.commodity_details_product_more).performClick();
        DrawerLayout drawer = details.findViewById(R.id.drawerlayout);
        // the drawer slides as it is drawn
        final android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Each round draws the decor view into a 480x800 bitmap before checking the right panel;
        // the loop ends only once the drawer reports it open.
        waitFor(() -> {
            details.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(details.findViewById(R.id.right));
        });
        ListView sets = details.findViewById(R.id.right_listview);
        // The first entry in the side list opens the set screen for id 2002.
        sets.performItemClick(null, 0, 0);
        Intent set = lastStarted();
        assertTrue(opens(set, Commodity_TC_Details.class));
        assertEquals("2002", set.getStringExtra("ids"));

        // Without a session the hire button opens the login page. After login() the same button
        // opens a web screen whose URL carries session, guid, user id, pid 1021 and type 1.
        details.findViewById(R.id.commodity_details_go_hire).performClick();
        assertEquals("http://h5.shop.example/passport/login", lastStarted().getStringExtra("url"));
        login();
        details.findViewById(R.id.commodity_details_go_hire).performClick();
        Intent hire = lastStarted();
        assertTrue(opens(hire, MyWebview.class));
        assertEquals("http://api.shop.example/cart/home?sessionid=s1001&userguid=g-1001&userid=1001&pid=1021&type=1",
                hire.getStringExtra("url"));

        details.findViewById(R.id.commodity_details_guzhe).performClick();
        assertEquals("http://h5.shop.example/html/UseRules.html", lastStarted().getStringExtra("url"));
        details.findViewById(R.id.kefu).performClick();
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());

        // The title's more button shows a popup window; its go-home entry finishes the details
        // screen while Home stays.
        details.findViewById(R.id.title_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.go_home).performClick();
        waitFor(() -> details.isFinishing());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void unknownProductShowsTheServersMessageAndARetry() {
        // Id 9999 is unknown to the stub, so the error panel shows, the toast text contains the id
        // and the details layout stays gone.
        final CommodityDetails details = open(CommodityDetails.class, intent(CommodityDetails.class, "ids", "9999"));
        waitFor(() -> details.findViewById(R.id.loading_layout_ll_error).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("9999"));
        assertEquals(View.GONE, details.findViewById(R.id.layout_rl_details).getVisibility());
    }

    @Test
    public void setDetailsLoadTypeTwoWithARetryAfterANetworkError() {
        login();
        // Stops the server and points the JVM's HTTP proxy at its freed port, so requests are
        // refused and the set screen shows its error panel.
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        final Commodity_TC_Details details = open(Commodity_TC_Details.class, intent(Commodity_TC_Details.class, "ids", "2002"));
        waitFor(() -> details.findViewById(R.id.loading_layout_ll_error).getVisibility() == View.VISIBLE);
        // A new server is started before the retry; the refresh button then loads the set, whose
        // price and freight go to the set screen's own view ids.
        server = com.brilerio.stub.ShopServer.start();
        details.findViewById(R.id.loading_layout_btn_refresh).performClick();
        waitFor(() -> details.findViewById(R.id.layout_rl_details).getVisibility() == View.VISIBLE);
        assertEquals("卧室套装", text(details, R.id.commodity_details_title));
        assertEquals("押金：￥4599.00", text(details, R.id.commodity_details_tc_price));
        assertEquals("运费：￥30.00  配送方式：送货上门", text(details, R.id.commodity_tc_details_freight));
        started();
        // The set's hire URL puts type 2 before the pid, the reverse order of the single-product
        // link.
        details.findViewById(R.id.commodity_details_go_hire).performClick();
        assertEquals("http://api.shop.example/cart/home?sessionid=s1001&userguid=g-1001&userid=1001&type=2&pid=2002",
                lastStarted().getStringExtra("url"));
    }
}

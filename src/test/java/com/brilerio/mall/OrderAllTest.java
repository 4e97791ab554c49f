/*
 * Tests the order list screen against the stub server's orders for user 1001, each list opened
 * with an OrderType extra. openOrders() opens the screen and waits for the list's adapter.
 * position() and row() map an order id to its index in the screen's listdata and build that row
 * fresh from the adapter, so buttons can be clicked on a known order. scrollToEnd() selects the
 * last row, waits until it is visible, then reports an idle scroll, which is what asks for the
 * next page. Tests cover login checks, paging, cancel and receipt dialogs, pay and call links, and
 * reloads after a RESULT_OK.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brilerio.mall.bean.OrderList;
import com.brilerio.mall.bean.UserInfo;
import com.brilerio.mall.ui.MyWebview;
import com.brilerio.mall.ui.OrderAll;
import com.brilerio.mall.ui.OrderDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderAllTest extends AppTestBase {

    private OrderAll orders;
    private ListView list;

    private void openOrders(String type) {
        orders = open(OrderAll.class, intent(OrderAll.class, "OrderType", type));
        list = orders.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Searches listdata, not the adapter, so the index follows the loaded order; throws if the id
     * isn't loaded.
     */
    private int position(String orderId) {
        for (int i = 0; i < orders.listdata.size(); i++) {
            if (orders.listdata.get(i).getMyOrderId().equals(orderId)) {
                return i;
            }
        }
        throw new AssertionError(orderId + " not listed");
    }

    private View row(String orderId) {
        return list.getAdapter().getView(position(orderId), null, list);
    }

    private void scrollToEnd() {
        list.setSelection(list.getAdapter().getCount() - 1);
        // Once the last row is on screen, the idle state is sent straight to the list's scroll
        // listener.
        waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private boolean listed(String orderId) {
        for (OrderList o : orders.listdata) {
            if (o.getMyOrderId().equals(orderId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void needsALogin() {
        OrderAll screen = open(OrderAll.class, intent(OrderAll.class, "OrderType", "0"));
        // With no session the screen finishes at once and opens the login page in a web screen.
        assertTrue(screen.isFinishing());
        Intent login = lastStarted();
        assertTrue(opens(login, MyWebview.class));
        assertEquals("http://h5.m.mall.example/passport/login", login.getStringExtra("url"));
    }

    @Test
    public void pagesOnScrollAndAReloadStartsAgainAtPageOne() {
        login();
        openOrders("0");
        // The first page holds five orders.
        assertEquals(5, orders.listdata.size());
        // a page that fails to load is asked for again on the next scroll
        int port = server.port();
        // Stops the server and aims the proxy at its port, so the scroll's page request fails:
        // mstate goes to 1 and the footer text stays empty.
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        scrollToEnd();
        waitFor(() -> orders.mstate == 1);
        assertEquals("", orders.load.getText().toString());
        server = com.brilerio.stub.ShopServer.start();
        scrollToEnd();
        // With the server back the retried page brings the total to 8; a further scroll only sets
        // the footer's end text and the count stays 8.
        waitFor(() -> orders.listdata.size() == 8);
        scrollToEnd();
        waitFor(() -> "没有更多数据了！！".equals(orders.load.getText().toString()));
        assertEquals(8, orders.listdata.size());

        // a bought-out order shown in a recycled unpaid row has no buttons
        View recycled = list.getAdapter().getView(position("30008"), row("30001"), list);
        // getView is handed row 30001's view to reuse, so this checks the bar is hidden for 30008
        // even when the reused view had it shown.
        assertEquals(View.GONE, recycled.findViewById(R.id.layout_btn).getVisibility());

        row("30001").findViewById(R.id.order_layout).performClick();
        final Object before = list.getAdapter();
        // A RESULT_OK from details makes the list reload from page one: the adapter is replaced,
        // five orders are listed again and only one footer remains.
        shadowOf(orders).receiveResult(lastStarted(), Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter() != before);
        assertEquals(5, orders.listdata.size());
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void cancelWithAReasonAndConfirmReceipt() {
        login();
        openOrders("0");
        row("30001").findViewById(R.id.cancellation_order).performClick();
        // Picks the second reason in the dialog and confirms; the stub then records state -1 with
        // that reason as Mark, and the order leaves the list.
        dialog().getListView().performItemClick(null, 1, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !listed("30001"));
        assertEquals(-1, server.order("30001").getIntValue("State"));
        assertEquals("信息填写错误，重新下单", server.order("30001").getString("Mark"));

        View receiving = row("30004");
        // Order 30004 shows a receive button but no pay button; confirming sets its state to 4 on
        // the server and removes it, leaving three orders.
        assertEquals(View.GONE, receiving.findViewById(R.id.pay).getVisibility());
        receiving.findViewById(R.id.receive).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !listed("30004"));
        assertEquals(4, server.order("30004").getIntValue("State"));
        assertEquals(3, orders.listdata.size());
    }

    @Test
    public void payCallAndDetailsWhoseChangeReloadsTheList() {
        login();
        // Type 1 lists two orders here.
        openOrders("1");
        assertEquals(2, orders.listdata.size());
        View unpaid = row("30002");
        // Pay opens the pay page with the session fields and the order id as mid; the call button
        // then dials the service number.
        unpaid.findViewById(R.id.pay).performClick();
        assertEquals("http://api.mall.example/cart/home/PayMethod?sessionid=s1001&userguid=g-1001&userid=1001&mid=30002",
                lastStarted().getStringExtra("url"));
        unpaid.findViewById(R.id.kefu).performClick();
        assertEquals("tel:0000-00000000", lastStarted().getDataString());

        unpaid.findViewById(R.id.order_layout).performClick();
        Intent details = lastStarted();
        assertTrue(opens(details, OrderDetails.class));
        assertEquals("30002", details.getStringExtra("id"));

        final Object before = list.getAdapter();
        shadowOf(orders).receiveResult(details, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void expiredSessionGoesToLoginAndNetworkErrorOffersRetry() {
        // A session id the stub rejects makes the screen show a timeout toast, finish and open the
        // login page.
        UserInfo u = new UserInfo();
        u.setUserId("1001");
        u.setSessionId("expired");
        u.setUserGuid("g-1001");
        AppContext.getInstance().initUserInfo(u);
        OrderAll denied = open(OrderAll.class, intent(OrderAll.class, "OrderType", "0"));
        waitFor(denied::isFinishing);
        assertEquals("登陆超时，请重新登陆。", ShadowToast.getTextOfLatestToast());
        assertEquals("http://h5.m.shopmall.example/passport/login", lastStarted().getStringExtra("url"));

        login();
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // The error panel appears while the proxy refuses; retrying after a new server starts
        // fills the list with the first page of five.
        OrderAll offline = open(OrderAll.class, intent(OrderAll.class, "OrderType", "0"));
        final View error = offline.findViewById(R.id.loading_layout_ll_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        server = com.brilerio.stub.ShopServer.start();
        offline.findViewById(R.id.loading_layout_btn_refresh).performClick();
        final ListView offlineList = offline.findViewById(R.id.listview);
        waitFor(() -> offlineList.getAdapter() != null);
        assertEquals(5, offline.listdata.size());
    }
}

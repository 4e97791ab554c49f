/*
 * Drives the OrderDetails screen under Robolectric for orders in different states, checking which
 * views and texts each state shows. It also checks that taps on the product row, pay, cancel,
 * confirm-receipt and delete start the right screen or dialog, and that server.order reflects the
 * change afterwards. Each test calls login() first. Each screen comes from details(), which
 * returns only once the screen's scroll view is visible, so assertions never read the layout
 * before the order is shown. Actions that ask for confirmation go through confirm(), which presses
 * the positive button of the latest dialog.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brilerio.mall.ui.CommodityDetails;
import com.brilerio.mall.ui.Commodity_TC_Details;
import com.brilerio.mall.ui.OrderDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class OrderDetailsTest extends AppTestBase {

    private static OrderDetails details(String id) {
        final OrderDetails screen = open(OrderDetails.class, intent(OrderDetails.class, "id", id));
        waitFor(() -> screen.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the latest dialog is an AlertDialog; if another kind of dialog was shown last, the
     * cast throws ClassCastException.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachStateShowsItsViews() {
        login();
        OrderDetails sent = details("30004");
        assertEquals("待收货", text(sent, R.id.order_details_status));
        assertEquals(View.VISIBLE, shown(sent, R.id.layout_postuser));
        assertEquals("配送员：李师傅", text(sent, R.id.order_details_post_user));
        assertEquals(View.GONE, shown(sent, R.id.pay));
        assertEquals(View.VISIBLE, shown(sent, R.id.receive));

        // For this order the whole button row is hidden, and the content line carries a fixed
        // delivery notice instead of a countdown or a reason.
        OrderDetails waiting = details("30003");
        assertEquals(View.GONE, shown(waiting, R.id.layout_btn));
        assertEquals("商家会在48个小时内发货上门", text(waiting, R.id.order_details_content));

        // A closed order offers only delete, and its content line shows the order's Mark text
        // rather than a countdown.
        OrderDetails closed = details("30007");
        assertEquals(View.VISIBLE, shown(closed, R.id.delete));
        assertEquals(View.GONE, shown(closed, R.id.pay));
        assertEquals("不想要了", text(closed, R.id.order_details_content));

        // Tapping the product row of the order held as set opens Commodity_TC_Details, with the id
        // in the extra named ids, whereas the unpaid order in the next test opens
        // CommodityDetails.
        OrderDetails set = details("30002");
        set.findViewById(R.id.order_layout).performClick();
        Intent product = lastStarted();
        assertTrue(opens(product, Commodity_TC_Details.class));
        assertEquals("2002", product.getStringExtra("ids"));

        // After dismiss the latest dialog must no longer be showing, which ties getDialogLoading
        // to the same dialog that showDialogLoading put up.
        set.showDialogLoading();
        set.getDialogLoading().dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unpaidOrderCountsDownAndCanBePaidOrCancelled() {
        login();
        final OrderDetails unpaid = details("30001");
        assertEquals(View.GONE, shown(unpaid, R.id.receive));
        // ordered in 2016: closed two hours later
        assertEquals("剩余0秒订单关闭", text(unpaid, R.id.order_details_content));
        ((TextView) unpaid.findViewById(R.id.order_details_content)).setText("");
        // The text was cleared and the main looper is advanced one second; because the text comes
        // back, a repeating tick keeps rewriting it even when the remaining time is already zero.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("剩余0秒订单关闭", text(unpaid, R.id.order_details_content));

        unpaid.findViewById(R.id.order_layout).performClick();
        assertTrue(opens(lastStarted(), CommodityDetails.class));
        // Pay starts a screen whose url extra is the PayMethod address, carrying the session id,
        // user guid and user id plus the order id as mid.
        unpaid.findViewById(R.id.pay).performClick();
        assertEquals("http://api.shop.example/cart/home/PayMethod?sessionid=s1001&userguid=g-1001&userid=1001&mid=30001",
                lastStarted().getStringExtra("url"));

        // Cancelling opens a list of reasons; position 2 is picked and then confirmed, and that
        // item's text is what the server ends up holding as Mark.
        unpaid.findViewById(R.id.cancellation_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        confirm();
        // A successful cancel finishes the screen with RESULT_OK, and the order's State becomes
        // -1.
        waitFor(unpaid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unpaid).getResultCode());
        assertEquals("其他原因", server.order("30001").getString("Mark"));
        assertEquals(-1, server.order("30001").getIntValue("State"));
    }

    @Test
    public void confirmReceiptAndDelete() {
        login();
        final OrderDetails sent = details("30005");
        // Confirming receipt closes the screen and moves the order to State 4.
        sent.findViewById(R.id.receive).performClick();
        confirm();
        waitFor(sent::isFinishing);
        assertEquals(4, server.order("30005").getIntValue("State"));

        final OrderDetails closed = details("30007");
        // Deleting a closed order closes the screen and removes the order, so server.order gives
        // null afterwards.
        closed.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(closed::isFinishing);
        assertNull(server.order("30007"));
    }
}

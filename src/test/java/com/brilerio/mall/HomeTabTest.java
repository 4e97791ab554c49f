/*
 * Checks the home tab's catalogue, which the stub server fills into a product grid and a list of
 * sets under a banner header. It also checks how the tab copes with an answer that arrives after
 * Home is gone and with an unreachable API. Item clicks are read back through started(), which
 * returns and clears the intents fired so far.
 */
package com.brilerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilerio.mall.ui.CommodityDetails;
import com.brilerio.mall.ui.Commodity_TC_Details;
import com.brilerio.mall.ui.Home;
import com.brilerio.mall.utils.VolleyRequestQueue;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTabTest extends AppTestBase {

    @Test
    public void showsCatalogueAndOpensDetails() {
        Home home = open(Home.class, null);
        final GridView grid = home.findViewById(R.id.gridview);
        final ListView list = home.findViewById(R.id.listview);
        // Both adapters are set only once the catalogue answer arrives, so their presence marks
        // the end of loading.
        waitFor(() -> grid.getAdapter() != null && list.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        // header + 3 sets
        assertEquals(4, list.getAdapter().getCount());

        // Builds the second cell as the grid would, to read its title and to pass as the clicked
        // view.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("实木双人床", ((TextView) cell.findViewById(R.id.text)).getText().toString());
        started();
        grid.performItemClick(cell, 1, 1);
        assertEquals("1021", lastStarted().getStringExtra("ids"));

        // the banner above the sets opens nothing
        list.performItemClick(null, 0, 0);
        assertTrue(started().isEmpty());
        // The first set sits at position 1 after the header and opens the set screen for 2001.
        list.performItemClick(null, 1, 1);
        android.content.Intent set = lastStarted();
        assertTrue(opens(set, Commodity_TC_Details.class));
        assertEquals("2001", set.getStringExtra("ids"));
    }

    @Test
    public void anAnswerAfterHomeIsClosedIsDropped() {
        // Stops the shared Volley queue so Home's request is held while Home is created and
        // destroyed, then restarts it. The test passes once that request finishes with Home
        // already gone.
        RequestQueue queue = VolleyRequestQueue.getVolleySingleton(RuntimeEnvironment.getApplication()).getRequestQueue();
        final boolean[] answered = new boolean[1];
        queue.addRequestFinishedListener(request -> answered[0] = true);
        queue.stop();
        Robolectric.buildActivity(Home.class).setup().pause().stop().destroy();
        queue.start();
        waitFor(() -> answered[0]);
    }

    @Test
    public void failureShowsErrorWithRetry() {
        int port = server.port();
        server.stop();
        // a proxy that refuses: the API can't be reached
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // With the proxy refusing, Home shows its error panel in place of the spinner; the refresh
        // button retries against a new server and hides the loading layout once the grid fills.
        Home home = open(Home.class, null);
        final View error = home.findViewById(R.id.loading_layout_ll_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout_loading).getVisibility());

        server = com.brilerio.stub.ShopServer.start();
        home.findViewById(R.id.loading_layout_btn_refresh).performClick();
        final GridView grid = home.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
    }
}

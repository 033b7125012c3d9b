/*
 * Loads one page of five trades and checks that tapping the fifth one loads the platform page with
 * id 10.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.valnonor.sdk.window.TradeListWindow;

import org.junit.Test;

public class TradeListWindowTest extends WindowTestBase {

    @Test
    public void pagesTradesAndOpensPageTen() throws Exception {
        TradeListWindow window = new TradeListWindow(activity);
        settle();
        assertEquals("交易", text("tv_title"));
        assertEquals(5, window.adapter.getCount());
        assertEquals("交易5", window.adapter.getItem(4).getTitle());

        ((ListView) shown("lv")).performItemClick(null, 4, 4);
        assertEquals(server.url() + "page?id=10", loadedUrl());
    }
}

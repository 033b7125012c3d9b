/*
 * Loads the guide list, which pulls a second page while the end of the list is visible, then opens
 * the eighth guide's detail page.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.valnonor.sdk.window.StrategyListWindow;

import org.junit.Test;

public class StrategyListWindowTest extends WindowTestBase {

    @Test
    public void pagesGuidesAndOpensOne() throws Exception {
        StrategyListWindow window = new StrategyListWindow(activity);
        settle();
        assertEquals("资讯攻略", text("tv_title"));
        // Six a page: the end of the first page loads the second.
        assertEquals(8, window.adapter.getCount());
        // page holds the next page to request, so two loaded pages leave it at 3.
        assertEquals(3, window.page);

        ((ListView) shown("lv")).performItemClick(null, 7, 7);
        assertEquals("详情", text("tv_title"));
        assertEquals(server.url() + "guide?id=8", loadedUrl());
    }
}

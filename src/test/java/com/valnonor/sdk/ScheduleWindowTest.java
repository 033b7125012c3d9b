/*
 * Checks the schedule window's paging, tab switching and retry from the footer. It reads items
 * from window.adapter and reads the footer as the list's last row.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.ScheduleWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScheduleWindowTest extends WindowTestBase {

    private static String names(ScheduleWindow window) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < window.adapter.getCount(); i++) {
            names.append(' ').append(window.adapter.getItem(i).getName());
        }
        return names.toString().trim();
    }

    /**
     * The footer added by bindListView is the adapter's last position, so building that position
     * returns the footer TextView.
     */
    private static TextView footer() {
        ListView list = shown("lv");
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void showsEachTabPageByPage() throws Exception {
        ScheduleWindow window = new ScheduleWindow(activity);
        settle();
        // Three rows a page: the end of the first page loads the second, which is the last.
        assertEquals("游戏1 游戏2 游戏3 游戏4 游戏5", names(window));
        assertEquals("没有更多了", footer().getText().toString());

        // Tapping btn0 replaces the rows with that tab's items and selects only that tab.
        shown("btn0").performClick();
        settle();
        assertEquals("游戏6 游戏7", names(window));
        assertTrue(window.tabZero.isSelected());
        assertFalse(window.tabOne.isSelected());

        // Tapping the current tab again reloads the same items without appending them twice.
        shown("btn0").performClick();
        settle();
        assertEquals("游戏6 游戏7", names(window));
        assertTrue(window.tabZero.isSelected());

        // A switch while the other tab's reply is in flight shows only the tapped tab.
        shown("btn1").performClick();
        shown("btn0").performClick();
        settle();
        assertEquals("游戏6 游戏7", names(window));
    }

    @Test
    public void failedLoadIsRetriedFromTheFooter() throws Exception {
        String baseUrl = UConstants.BASE_URL;
        // Sends requests to a path the server does not answer with 200, so the failure callback
        // runs.
        UConstants.BASE_URL = baseUrl + "missing/";
        ScheduleWindow window = new ScheduleWindow(activity);
        settle();
        assertEquals("连接异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试", footer().getText().toString());
        // The page stays 1 after a failed load, so the retry asks for the same page.
        assertEquals(1, window.page);

        // Restored before the tap, otherwise the retry would fail again.
        UConstants.BASE_URL = baseUrl;
        // A footer tap calls refresh(true), which is allowed from the FAILED state.
        footer().performClick();
        settle();
        assertEquals("游戏1 游戏2 游戏3 游戏4 游戏5", names(window));
    }
}

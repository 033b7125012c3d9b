/*
 * Checks the web window's title and loaded URL, its handling of the copy scheme, the back button,
 * and the cancellation entry that appears only on the service page.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.WebWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebWindowTest extends WindowTestBase {

    @Test
    public void copyLinkReachesClipboardAndBackCloses() {
        new WebWindow(activity, "活动", server.url() + "page?id=3");
        Dialog window = ShadowDialog.getLatestDialog();
        assertEquals("活动", text("tv_title"));
        assertEquals(server.url() + "page?id=3", loadedUrl());
        // An ordinary page keeps the cancellation entry hidden.
        assertEquals(View.GONE, shown("tv_cancellation").getVisibility());

        WebView webView = shown("wv");
        // Returning true stops the WebView from navigating; the percent-encoded query is decoded
        // before it reaches the clipboard and the toast.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "wancopy://?%E7%A4%BC%E5%8C%85%20VIP8"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包 VIP8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("礼包 VIP8", ShadowToast.getTextOfLatestToast());
        // Ordinary addresses return false, so the WebView loads them itself.
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "page?id=4"));

        shown("iv_back").performClick();
        assertFalse(window.isShowing());
    }

    @Test
    public void servicePageCancelsTheAccount() throws Exception {
        new WebWindow(activity, "客服", UConstants.URL_SERVICE + "index");
        View entry = shown("tv_cancellation");
        // A URL built from URL_SERVICE makes the entry visible.
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.performClick();
        Dialog cancellation = ShadowDialog.getLatestDialog();
        shown("btn_confirm").performClick();
        settle();
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(cancellation.isShowing());

        // A second cancellation of the same account is refused; a is not 1, so the window stays
        // open with the server's message.
        entry.performClick();
        cancellation = ShadowDialog.getLatestDialog();
        shown("btn_confirm").performClick();
        settle();
        assertEquals("账号不存在或已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(cancellation.isShowing());
    }
}

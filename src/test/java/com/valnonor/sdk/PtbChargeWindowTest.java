/*
 * Drives the platform-coin charge window through its public views. It checks the orders the server
 * records, the page or toast that follows, and the guards on input and repeated taps.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.os.SystemClock;

import com.alipay.sdk.app.PayTask;
import com.valnonor.sdk.domain.WindowMessage;
import com.valnonor.sdk.window.PtbChargeWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

public class PtbChargeWindowTest extends WindowTestBase {

    @Test
    public void wechatOrderOpensItsPayPage() throws Exception {
        PtbChargeWindow window = new PtbChargeWindow(activity, new WindowMessage());
        // The third preset is 500 coins, which the order carries as 50.0 under b, with the label
        // under l and the user under c.
        window.amountViews.get(2).performClick();
        shown("sumbit").performClick();
        settle();

        assertEquals("50.0", server.orders.get(0).get("b"));
        assertEquals("平台币:500", server.orders.get(0).get("l"));
        assertEquals(PlatformServer.USER, server.orders.get(0).get("c"));
        assertEquals("微信支付", text("tv_title"));
        assertEquals(server.url() + "pay/page?order=1", loadedUrl());
    }

    @Test
    public void alipayToastsWhetherItWasPaid() throws Exception {
        new PtbChargeWindow(activity, new WindowMessage());
        // Choosing lin_zfb first makes the order carry z as zfb.
        shown("lin_zfb").performClick();
        shown("sumbit").performClick();
        settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Makes the next payment report as paid; finally resets it so later tests see an unpaid
        // answer.
        PayTask.answerPaid(true);
        try {
            // A second passes so that isFastClick accepts this second submit.
            SystemClock.sleep(1000);
            shown("sumbit").performClick();
            settle();
        } finally {
            PayTask.answerPaid(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.orders.size());
        assertEquals("zfb", server.orders.get(1).get("z"));
    }

    @Test
    public void customAmountFallbackRefusalAndFastTap() throws Exception {
        PtbChargeWindow window = new PtbChargeWindow(activity, new WindowMessage());
        window.amountInput.setText("1234567890");
        // The input keeps at most nine characters.
        assertEquals("123456789", window.amountInput.getText().toString());

        window.amountInput.setText("25");
        window.submitButton.performClick();
        // The second tap falls within a second of the first, so the fast-click guard drops it and
        // only one order is sent.
        window.submitButton.performClick();
        settle();
        assertEquals(1, server.orders.size());
        // A custom 25 coins is sent as 2.5, a tenth, matching 500 and 50.0 above.
        assertEquals("2.5", server.orders.get(0).get("b"));
        assertEquals("平台币:25", server.orders.get(0).get("l"));

        window.amountInput.setText("");
        // Clearing the input falls back to the first preset.
        assertEquals(0, window.selectedIndex);

        Dialog payPage = ShadowDialog.getLatestDialog();
        window.amountInput.setText("0");
        SystemClock.sleep(1000);
        window.submitButton.performClick();
        settle();
        assertEquals(1, server.orders.size());
        // An amount of 0 is refused silently: no order, no new dialog and no toast.
        assertSame(payPage, ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

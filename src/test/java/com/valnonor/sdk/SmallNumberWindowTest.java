/*
 * Checks that tapping a sub-account opens a rename dialog and that an empty name is refused with
 * the dialog left open. It also checks that a successful rename closes the dialog and updates the
 * row.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.valnonor.sdk.window.SmallNumberWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmallNumberWindowTest extends WindowTestBase {

    @Test
    public void renamesTheTappedSubAccount() throws Exception {
        SmallNumberWindow window = new SmallNumberWindow(activity);
        settle();
        assertEquals("小号管理", text("tv_title"));
        assertEquals(2, window.adapter.getCount());
        ListView list = shown("lv");
        // Position 1 is the second sub-account.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修改小号", text("tv_title"));

        shown("btn").performClick();
        settle();
        assertEquals("小号名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) shown("et")).setText("打金号");
        shown("btn").performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The username stays the same; only the name is replaced.
        assertEquals("player1_2", window.adapter.getItem(1).getUsername());
        assertEquals("打金号", window.adapter.getItem(1).getName());
    }
}

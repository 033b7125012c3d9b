/*
 * Walks a signed-in game through every SDK window in one test, printing what each one shows
 * instead of asserting. settle follows each action that starts a request, so that nothing the
 * answer changes is printed before it has arrived.
 */
package com.valnonor.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.domain.WindowMessage;
import com.valnonor.sdk.window.PtbChargeWindow;
import com.valnonor.sdk.window.ScheduleWindow;
import com.valnonor.sdk.window.SmallNumberWindow;
import com.valnonor.sdk.window.StrategyListWindow;
import com.valnonor.sdk.window.TradeListWindow;
import com.valnonor.sdk.window.WebWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * What a game does: over its Activity, signed in (WindowTestBase fills UConstants against the
 * stand-in server), it opens each window of the SDK in turn. Prints what each one shows.
 * Run: mvn -q test -Dtest=Example
 */
public class Example extends WindowTestBase {

    @Test
    public void openEveryWindow() throws Exception {
        PtbChargeWindow charge = new PtbChargeWindow(activity, new WindowMessage());
        // Picks the second preset amount, then submits the charge.
        charge.amountViews.get(1).performClick();
        charge.submitButton.performClick();
        settle();
        System.out.println("充值 -> " + text("tv_title") + " " + loadedUrl() + " " + server.orders);

        new ScheduleWindow(activity);
        settle();
        System.out.println("游戏排期: " + rows());
        new SmallNumberWindow(activity);
        settle();
        System.out.println(text("tv_title") + ": " + rows());
        new StrategyListWindow(activity);
        settle();
        System.out.println(text("tv_title") + ": " + rows());
        new TradeListWindow(activity);
        settle();
        System.out.println(text("tv_title") + ": " + rows());

        new WebWindow(activity, "客服", server.url() + "service/");
        System.out.println(text("tv_title") + " " + loadedUrl());
        // From the service page, opens the cancellation window and confirms it.
        shown("tv_cancellation").performClick();
        shown("btn_confirm").performClick();
        settle();
        System.out.println("注销: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds every row fresh with a null convertView, looping over the ListView's adapter. When a
     * footer was added, its text comes last.
     */
    private static String rows() {
        ListAdapter adapter = ((ListView) shown("lv")).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(" | ").append(text(adapter.getView(i, null, shown("lv"))));
        }
        return rows.toString();
    }

    /**
     * Recurses depth-first and joins leaf TextView texts with spaces; a ViewGroup with no children
     * gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString().trim();
    }
}

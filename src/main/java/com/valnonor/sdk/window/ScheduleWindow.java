/*
 * Shows a paged schedule list under two tabs, which map to status 0 (tabZero) and status 1
 * (tabOne). initView resets page to 1, wires the adapter's pull-to-refresh to reload, and loads
 * the first page. loadSchedules records the tab and page at request time. When a reply is
 * accepted, it replaces the list on page 1 or appends to it, advances page, and switches the
 * footer between load-more and no-more.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valnonor.sdk.adapter.BaseAdapter;
import com.valnonor.sdk.adapter.ScheduleAdapter;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.util.ApiCallback;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;

/**
 * 游戏排期
 */

public class ScheduleWindow extends BaseWindow implements View.OnClickListener {
    public ScheduleAdapter adapter;
    public Button tabZero;
    public Button tabOne;
    /**
     * The next page to request. It starts at 1, is reset to 1 by tab clicks, and rises only after
     * an accepted reply.
     */
    public int page;

    public ScheduleWindow(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_schedule";
    }

    @Override
    public void initView() {
        page = 1;
        adapter = new ScheduleAdapter();
        ListView listView = (ListView) findView("lv");
        tabOne = (Button) findView("btn1");
        // tabOne starts selected and every click selects the tapped tab alone, so exactly one tab
        // is selected at any time.
        tabOne.setSelected(true);
        tabOne.setOnClickListener(this);
        tabZero = (Button) findView("btn0");
        tabZero.setOnClickListener(this);
        adapter.setRefreshListener(listView, new BaseAdapter.RefreshListener() {
            @Override
            public void onRefresh() {
                reload(ScheduleWindow.this);
            }
        });
        listView.setAdapter(adapter);
        adapter.bindListView(listView);

        loadSchedules();
    }

    public final void loadSchedules() {
        // Both the status and requestedPage are captured now, so the callback can compare them
        // with the window's state when the reply arrives.
        int status = tabZero.isSelected() ? 0 : 1;
        int requestedPage = page;
        ApiClient.getInstance().getScheduleList(page, status, new ApiCallback<ScheduleResult>() {
            @Override
            public void onSuccess(ScheduleResult result) {
                // A reply left behind by a tab click while it was in flight is dropped.
                if (status != (tabZero.isSelected() ? 0 : 1) || requestedPage != page) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it; page then moves on to the
                // next one.
                if (page == 1) {
                    adapter.setData(result.getLists());
                } else {
                    adapter.addData(result.getLists());
                }
                page++;
                // Example: now_page 3 with total_page 3 shows the no-more footer; now_page 2 with
                // total_page 3 keeps load-more.
                if (result.getNow_page() >= result.getTotal_page()) {
                    adapter.showNoMore();
                } else {
                    adapter.showLoadMore();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showToast("连接异常，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
                // Page is not advanced on failure, so the next refresh asks for the same page
                // again.
                adapter.showLoadFailed();
            }
        });
    }

    public void onClick(View v) {
        // A tab click selects the tapped tab and restarts from page 1 so the new list replaces the
        // old.
        tabZero.setSelected(v == tabZero);
        tabOne.setSelected(v == tabOne);
        page = 1;
        loadSchedules();
    }

    /**
     * The refresh listener enters through this helper, which just runs loadSchedules on the given
     * window.
     */
    public static void reload(ScheduleWindow window) {
        window.loadSchedules();
    }
}

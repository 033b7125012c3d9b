/*
 * Shows a paged list of guide articles in the shared list layout, titled 资讯攻略. Tapping a row opens
 * that item's URL in a WebWindow. page starts at 1. Each successful reply replaces the list on
 * page 1 or appends to it, then advances page and sets the footer. Pull-to-refresh calls
 * loadStrategies through reload, which requests the current value of page.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.BaseAdapter;
import com.valnonor.sdk.adapter.StrategyAdapter;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.util.ApiCallback;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;

/**
 * 游戏攻略
 */

public class StrategyListWindow extends BaseWindow {
    public StrategyAdapter adapter;
    /**
     * The next page to request: 1 in initView, raised by one after each successful reply.
     */
    public int page;

    public StrategyListWindow(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_list";
    }

    @Override
    public void initView() {
        page = 1;
        TextView tvTitle = (TextView) findView("tv_title");
        tvTitle.setText("资讯攻略");
        adapter = new StrategyAdapter(true);
        ListView listView = (ListView) findView("lv");
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the tapped position in the adapter's current data.
                new WebWindow(context, "详情", adapter.getItem(position).getUrl());
            }
        });
        adapter.setRefreshListener(listView, new BaseAdapter.RefreshListener() {
            @Override
            public void onRefresh() {
                reload(StrategyListWindow.this);
            }
        });

        adapter.bindListView(listView);
        loadStrategies();
    }

    public final void loadStrategies() {
        // Requests the page held in page, so each refresh after a success asks for the following
        // one.
        ApiClient.getInstance().getStrategyList(page, 6, new ApiCallback<StrategyResult>() {
            @Override
            public void onSuccess(StrategyResult result) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    adapter.setData(result.getLists());
                } else {
                    adapter.addData(result.getLists());
                }
                page++;
                // Example: now_page 2 with total_page 2 shows the no-more footer; now_page 1 with
                // total_page 2 shows load-more.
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
                // Page stays the same on failure, so a retry asks for the same page.
                adapter.showLoadFailed();
            }
        });
    }

    public static void reload(StrategyListWindow window) {
        window.loadStrategies();
    }
}

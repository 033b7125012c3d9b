/*
 * Shows a paged trade list in the shared list layout, titled 交易. It uses a padded, divider-free
 * grey list. page starts at 1. Each successful reply replaces the list on page 1 or appends to it,
 * then advances page and sets the footer. Pull-to-refresh calls loadTrades through reload. Every
 * row tap calls ContextUtil.openPage with the same argument, whatever the row.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.BaseAdapter;
import com.valnonor.sdk.adapter.TradeAdapter;
import com.valnonor.sdk.domain.TradeResult;
import com.valnonor.sdk.util.ApiCallback;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ContextUtil;
import com.valnonor.sdk.util.DensityUtil;
import com.valnonor.sdk.util.Logger;

/**
 * 交易列表
 */

public class TradeListWindow extends BaseWindow {
    /**
     * The next page to request: 1 in initView, raised only after a successful reply.
     */
    public int page;
    public TradeAdapter adapter;

    public TradeListWindow(Context context) {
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
        tvTitle.setText("交易");

        adapter = new TradeAdapter();
        ListView listView = (ListView) findView("lv");
        adapter.setRefreshListener(listView, new BaseAdapter.RefreshListener() {
            @Override
            public void onRefresh() {
                reload(TradeListWindow.this);
            }
        });
        // A 5 dp padding in pixels on all four sides; for example, at a density of 3 this is 15
        // px.
        int padding = DensityUtil.dp2px(context, 5);
        listView.setPadding(padding, padding, padding, padding);
        listView.setBackgroundColor(Color.parseColor("#F0EFEF"));
        // The divider is removed; the grey background and padding set the look of the list
        // instead.
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not used; every row leads to the same openPage call.
                ContextUtil.openPage(context, 10);
            }
        });

        adapter.bindListView(listView);
        loadTrades();
    }

    public final void loadTrades() {
        ApiClient.getInstance().getTradeList(page, new ApiCallback<TradeResult>() {
            @Override
            public void onSuccess(TradeResult result) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    adapter.setData(result.getLists());
                } else {
                    adapter.addData(result.getLists());
                }
                page++;
                // Example: now_page 4 with total_page 4 shows the no-more footer; a lower now_page
                // keeps load-more.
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
                // Page is not advanced on failure, so the next refresh retries the same page.
                adapter.showLoadFailed();
            }
        });
    }

    public static void reload(TradeListWindow window) {
        window.loadTrades();
    }
}

/*
 * Backs a ListView with a list of items plus a footer row that also works as a load-more control.
 * Subclasses give a row layout name and bind, while setData replaces the rows and addData appends
 * a page. Scrolling and footer taps both go through refresh and share the int state. A load starts
 * only from MORE, or from FAILED on a tap, and the state stays LOADING until the caller sets an
 * outcome with showLoadMore, showNoMore or showLoadFailed.
 */
package com.valnonor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：数据、底部加载栏与加载更多
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    /**
     * Footer states; only MORE, and FAILED on a tap, let refresh start a load.
     */
    private static final int LOADING = 0;
    private static final int MORE = 1;
    private static final int NO_MORE = 2;
    private static final int FAILED = 3;

    public interface RefreshListener {
        void onRefresh();
    }

    private final String rowLayout;
    private List<T> data = new ArrayList<>();
    private TextView footer;
    private RefreshListener refreshListener;
    /**
     * Starts as LOADING, so reaching the bottom before the first showLoadMore never starts a
     * second request.
     */
    private int state = LOADING;

    public BaseAdapter(String rowLayout) {
        this.rowLayout = rowLayout;
    }

    /**
     * 把item显示到row中
     */
    protected abstract void bind(View row, T item);

    protected static void setText(View row, String viewName, String text) {
        ((TextView) row.findViewById(MResource.getIdByName(row.getContext(), "id", viewName))).setText(text);
    }

    public void setData(List<T> list) {
        // Copies the list, so later changes to the caller's list leave the rows alone, and addData
        // appends only to this copy.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled convertView still shows the previous item's text, so bind must set every view
        // it uses.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", rowLayout), parent, false);
        bind(row, getItem(position));
        return row;
    }

    public void bindListView(ListView listView) {
        Context context = listView.getContext();
        footer = (TextView) LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "layout", "valnonor_list_footer"), listView, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true);
            }
        });
        // The false flag keeps the footer out of item clicks, so taps on it reach only its own
        // listener.
        listView.addFooterView(footer, null, false);
    }

    public void showLoadMore() {
        setState(MORE, "点击加载更多");
    }

    public void showNoMore() {
        setState(NO_MORE, "没有更多了");
    }

    public void showLoadFailed() {
        setState(FAILED, "加载失败，点击重试");
    }

    /**
     * 列表滑到底部或点击底部栏时，在还能加载时调用onRefresh()
     */
    public void setRefreshListener(ListView listView, RefreshListener listener) {
        refreshListener = listener;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 2, visible 3, total 5 gives 5 >= 5, which counts as the bottom.
                // The total includes the footer, and the zero check skips a list with no rows.
                // This runs on every scroll callback, so the state check in refresh is what stops
                // repeated loads.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    refresh(false);
                }
            }
        });
    }

    private void refresh(boolean tapped) {
        // Switching to LOADING before onRefresh makes later scroll callbacks do nothing until the
        // caller sets a new state.
        if ((state == MORE || tapped && state == FAILED) && refreshListener != null) {
            setState(LOADING, "加载中…");
            refreshListener.onRefresh();
        }
    }

    private void setState(int state, String text) {
        this.state = state;
        // Before bindListView there is no footer yet, but the state is still recorded.
        if (footer != null) {
            footer.setText(text);
        }
    }
}

/*
 * Binds each strategy entry to a valnonor_item_strategy row and shows only its title, in tv_title.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.StrategyResult;

public class StrategyAdapter extends BaseAdapter<StrategyResult.Strategy> {

    public StrategyAdapter(boolean flag) {
        super("valnonor_item_strategy");
    }

    @Override
    protected void bind(View row, StrategyResult.Strategy item) {
        setText(row, "tv_title", item.getTitle());
    }
}

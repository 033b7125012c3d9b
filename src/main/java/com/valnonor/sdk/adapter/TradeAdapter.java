/*
 * Binds each trade to a valnonor_item_trade row, with its title in tv_title and its price string
 * in tv_price.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.TradeResult;

public class TradeAdapter extends BaseAdapter<TradeResult.Trade> {

    public TradeAdapter() {
        super("valnonor_item_trade");
    }

    @Override
    protected void bind(View row, TradeResult.Trade item) {
        setText(row, "tv_title", item.getTitle());
        setText(row, "tv_price", item.getPrice());
    }
}

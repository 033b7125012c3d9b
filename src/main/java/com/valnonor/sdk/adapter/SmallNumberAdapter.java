/*
 * Binds each sub-account from the list answer to a valnonor_item_small_number row, with its name
 * in tv_name and its username in tv_username.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.SupListResult;

public class SmallNumberAdapter extends BaseAdapter<SupListResult.SubAccount> {

    public SmallNumberAdapter(int type) {
        super("valnonor_item_small_number");
    }

    @Override
    protected void bind(View row, SupListResult.SubAccount item) {
        setText(row, "tv_name", item.getName());
        setText(row, "tv_username", item.getUsername());
    }
}

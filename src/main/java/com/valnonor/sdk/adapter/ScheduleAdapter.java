/*
 * Fills each valnonor_item_schedule row from a schedule entry, with its name in tv_name and its
 * time in tv_time.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.ScheduleResult;

public class ScheduleAdapter extends BaseAdapter<ScheduleResult.Schedule> {

    public ScheduleAdapter() {
        super("valnonor_item_schedule");
    }

    @Override
    protected void bind(View row, ScheduleResult.Schedule item) {
        setText(row, "tv_name", item.getName());
        setText(row, "tv_time", item.getTime());
    }
}

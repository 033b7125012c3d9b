/*
 * Lists the user's sub-accounts and lets one be renamed. loadAccounts replaces the whole list with
 * each reply; there is no paging. A row tap goes through onItemPicked to showEditDialog, which
 * opens an input dialog. Its button sends the new name with that row's username to
 * modifySubAccount. Only when the reply has a == 1 does the list reload and the dialog close;
 * otherwise the dialog stays open for another try.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.SmallNumberAdapter;
import com.valnonor.sdk.domain.BaseResult;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.util.ApiCallback;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;

/**
 * 小号管理
 */

public class SmallNumberWindow extends BaseWindow {
    public SmallNumberAdapter adapter;

    public SmallNumberWindow(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_list";
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findView("tv_title");
        tvTitle.setText("小号管理");

        adapter = new SmallNumberAdapter(1);

        ListView listView = (ListView) findView("lv");
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(SmallNumberWindow.this, position);
            }
        });

        loadAccounts();
    }

    public final void loadAccounts() {
        ApiClient.getInstance().getSubAccountList(
                new ApiCallback<SupListResult>() {
                    @Override
                    public void onSuccess(SupListResult result) {
                        // setData swaps in the full list from the reply, so a reload after a
                        // rename shows the new name.
                        adapter.setData(result.getData());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the list keeps whatever it showed before; nothing is cleared.
                        showToast("连接异常，请稍后再试");
                        Logger.msg(e.getLocalizedMessage());
                    }
                });
    }

    public final void showEditDialog(final int position) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setLayout("valnonor_dialog_input")
                .setText("tv_title", "修改小号")
                .setClickListener("btn", new DialogBuilder.ButtonClickListener() {
                    @Override
                    public void onClick(final DialogBuilder dialog, View button) {
                        // The name is read when the button is pressed, and whatever text is there,
                        // empty included, is sent as it is.
                        EditText editText = (EditText) dialog.findView("et");
                        String name = editText.getText().toString();
                        ApiClient.getInstance()
                                .modifySubAccount(name, adapter.getItem(position).getUsername(), new ApiCallback<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult result) {
                                        // The server's message is shown for every reply, whether
                                        // the rename was accepted or not.
                                        showToast(result.getB());
                                        // Only a == 1 reloads the list and dismisses the dialog;
                                        // any other value leaves the dialog open with its text
                                        // kept.
                                        if (result.getA() == 1) {
                                            reload(SmallNumberWindow.this);
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        // A network failure also leaves the dialog open, so the
                                        // user can press the button again.
                                        showToast("连接异常，请稍后再试");
                                        Logger.msg(e.getLocalizedMessage());
                                    }
                                });
                    }
                }).show();
    }

    public static void reload(SmallNumberWindow window) {
        window.loadAccounts();
    }

    /**
     * The list's item click comes in through this helper, which opens the rename dialog for that
     * row.
     */
    public static void onItemPicked(SmallNumberWindow window, int position) {
        window.showEditDialog(position);
    }
}

/*
 * Wraps a plain Dialog and finds its views by resource name, so callers can chain setLayout,
 * setText and setClickListener and then call show. setText and setClickListener look up views in
 * the content, so setLayout must run before them.
 */
package com.valnonor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

/**
 * 按布局名构建对话框
 */
public class DialogBuilder {
    private final Context context;
    private final Dialog dialog;

    public interface ButtonClickListener {
        void onClick(DialogBuilder dialog, View button);
    }

    public DialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
    }

    public DialogBuilder setLayout(String name) {
        dialog.setContentView(MResource.getIdByName(context, "layout", name));
        return this;
    }

    public DialogBuilder setText(String viewName, String text) {
        ((TextView) findView(viewName)).setText(text);
        return this;
    }

    public DialogBuilder setClickListener(String viewName, final ButtonClickListener listener) {
        findView(viewName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this builder, so it can dismiss the dialog or read other
                // views without keeping its own reference.
                listener.onClick(DialogBuilder.this, v);
            }
        });
        return this;
    }

    public View findView(String name) {
        // Resolves the id by name through MResource on every call instead of caching it.
        return dialog.findViewById(MResource.getIdByName(context, "id", name));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

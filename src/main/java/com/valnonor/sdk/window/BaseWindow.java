/*
 * Each window is a full-screen Dialog built entirely inside the constructor. The layout named by
 * the subclass is set, then initView runs, then the dialog is shown. Because this happens in the
 * base constructor, subclass fields with initializers are still unassigned while getLayoutName and
 * initView run.
 */
package com.valnonor.sdk.window;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.valnonor.sdk.domain.WindowMessage;
import com.valnonor.sdk.util.MResource;

/**
 * 游戏界面上的全屏窗口：加载getLayoutName()布局，调用initView()后显示
 */
public abstract class BaseWindow {
    public Context context;
    private final Dialog dialog;
    private long lastClickTime;

    public BaseWindow(Context context) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(MResource.getIdByName(context, "layout", getLayoutName()));
        // Must follow setContentView, so that findView can reach the layout's views.
        initView();
        dialog.show();
    }

    public BaseWindow(Context context, WindowMessage message) {
        this(context);
    }

    public abstract String getLayoutName();

    public abstract void initView();

    public View findView(String name) {
        return dialog.findViewById(MResource.getIdByName(context, "id", name));
    }

    public void setClickListener(View.OnClickListener listener, String name) {
        findView(name).setOnClickListener(listener);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 距上次有效点击不足一秒时返回true
     */
    public boolean isFastClick() {
        // elapsedRealtime counts time since boot, so changing the wall clock does not affect the
        // check.
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap has been accepted yet. Example: taps at 5000 and 5600 ms make the
        // second one fast, and the stored time stays 5000, so a tap at 6000 passes (1000 is not
        // below 1000).
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void close() {
        dialog.dismiss();
    }
}

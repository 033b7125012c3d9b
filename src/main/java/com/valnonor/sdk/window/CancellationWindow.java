/*
 * Full-screen window whose confirm button asks the server to cancel the account in
 * UConstants.USERNAME. The server's message is always shown as a toast. The window closes only
 * when a is 1, so a refused cancellation leaves it open.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.view.View;

import com.valnonor.sdk.domain.BaseResult;
import com.valnonor.sdk.util.ApiCallback;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.UConstants;

/**
 * 注销当前账号
 */
public class CancellationWindow extends BaseWindow implements View.OnClickListener {

    public CancellationWindow(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_cancellation";
    }

    @Override
    public void initView() {
        setClickListener(this, "btn_confirm");
    }

    @Override
    public void onClick(View v) {
        ApiClient.getInstance().cancelAccount(UConstants.USERNAME, new ApiCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                showToast(result.getB());
                if (result.getA() == 1) {
                    close();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Network, HTTP and parse failures all end here with one generic toast, and the
                // detail goes only to the log.
                showToast("连接异常，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
}

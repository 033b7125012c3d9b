/*
 * Opens a platform page in a WebWindow with an empty title; for example, id 10 loads BASE_URL +
 * "page?id=10".
 */
package com.valnonor.sdk.util;

import android.content.Context;

import com.valnonor.sdk.window.WebWindow;

public class ContextUtil {
    /**
     * 在WebWindow中打开平台页面
     */
    public static void openPage(Context context, int page) {
        new WebWindow(context, "", UConstants.BASE_URL + "page?id=" + page);
    }
}

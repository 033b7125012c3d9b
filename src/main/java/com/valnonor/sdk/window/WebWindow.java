/*
 * Shows a web page in a window with a title bar and a back button that closes it. The constructor
 * stores the title and url and then calls loadPage. loadPage needs webView, which is set only by
 * setupWebView during initView. setupWebView turns on JavaScript, wide viewport and DOM storage,
 * and installs a client that decides where each link goes. http and https links load inside the
 * WebView. A copy link puts its decoded text on the clipboard. tel, QQ and WeChat links are passed
 * to other apps through intents, and any other link is kept out of the WebView.
 */
package com.valnonor.sdk.window;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.UConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 加载Web链接window 游戏连接 或者支付连接
 */
public class WebWindow extends BaseWindow {
    public String title;
    public String url;
    public WebView webView;

    public WebWindow(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
        loadPage();
    }

    /**
     * 用于解析URL
     *
     * @param qry
     *            参数
     * @return 解析后的字符串
     */
    public String decodeUrl(final String qry) {
        // Returns "" if the charset is unsupported. UTF-8 is always available on Java, though, so
        // in practice the decoded text is returned.
        String decoded = "";
        try {
            // Turns the string into bytes in the platform charset and reads them back as UTF-8.
            // URLDecoder then turns percent escapes into characters and '+' into spaces. For
            // example, "a%2Bb+c" becomes "a+b c".
            decoded = new String(qry.getBytes(), "UTF-8");
            decoded = URLDecoder.decode(decoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return decoded;
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_web";
    }

    @Override
    public void initView() {
        findView("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setupWebView();

    }

    public final void setupWebView() {
        webView = (WebView)findView("wv");
        WebSettings websettings = webView.getSettings();
        // 支持viewport
        websettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        websettings.setLoadWithOverviewMode(true);
        websettings.setJavaScriptEnabled(true); // 支持JS。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);// 启动Javascript
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false); // 不使用缓存
        webView.getSettings().setDomStorageEnabled(true);
        // This client decides, link by link, whether the WebView loads the link itself (false) or
        // the app handles it (true).
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: " + url);
                if (url.startsWith("wancopy://?")) {
                    String msgDecode = decodeUrl(url);
                    ClipboardManager clipboard = (ClipboardManager)context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple text",
                            msgDecode.substring(11, msgDecode.length()));
                    Toast.makeText(context,
                            msgDecode.substring(11, msgDecode.length()),
                            Toast.LENGTH_SHORT).show();
                    clipboard.setPrimaryClip(clipData);
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                if (url.startsWith("tel:")) {
                    try {
                        // tel: links open the dialer with the number filled in; a failure is only
                        // printed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (url.startsWith("mqq:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        // After an mqqapi: link opens, a click on the back button closes this
                        // window; if no app takes the intent, a toast is shown.
                        findView("iv_back").performClick();
                    } catch (Exception e) {
                        Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                try {
                    // weixin-prefixed links are sent out through an intent and the window closes.
                    // If no app handles them, ActivityNotFoundException shows a toast instead.
                    if (url.startsWith("weixin")) {
                        Intent weChatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(weChatIntent);
                        close();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                }
                // Any scheme not matched above is still reported as handled, so the WebView never
                // tries to load it.
                return true;
            }
        });
    }

    public final void loadPage() {
        TextView textView = (TextView) findView("tv_title");
        textView.setText(title);
        // Only pages under UConstants.URL_SERVICE show the cancellation entry, which opens a
        // CancellationWindow.
        if (url.startsWith(UConstants.URL_SERVICE)) {
            findView("tv_cancellation").setVisibility(View.VISIBLE);
            findView("tv_cancellation").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CancellationWindow(context);
                }
            });
        }
        webView.loadUrl(url);  // 加载页面
        Logger.msg(url);
    }
}

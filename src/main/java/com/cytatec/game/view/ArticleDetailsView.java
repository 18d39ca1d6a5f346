/*
 * Shows an article page in a WebView with a close icon. The constructor loads the given url and
 * sends the session token as a bearer Authorization header. After each page finishes loading, it
 * injects script that restyles the body for a dark theme with fixed margins and font size.
 * initViews sizes the WebView from the screen dimensions. The close icon only calls back into the
 * CloseListener and leaves removing the view to the caller.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailsView extends GameBaseView {
    private ImageView closeButton;
    private WebView webView;
    private String url;
    private String title;
    CloseListener closeListener;
    /**
     * Uses webView and closeButton, which are assigned only in initViews, so both must already be
     * set when super returns; the token is read once, here, for this request.
     */
    public ArticleDetailsView(Context context, String url,String title,CloseListener closeListener) {
        super(context);
        this.url = url;
        this.title = title;
        this.closeListener =closeListener;

        // 设置请求头
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Authorization", "Bearer " + UserSession.user.getUserInfo().getToken());
        webView.loadUrl(this.url, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            // Runs each time a page finishes loading in this WebView, so any later page shown here
            // gets the same styling.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后动态设置背景颜色和字体颜色
                view.evaluateJavascript(
                        "document.body.style.background = '#212121';" + // 设置背景为深色
                                "document.body.style.color = 'white';" +        // 设置文字颜色为白色
                                "document.body.style.marginLeft = '30px';" +        // 设置左边距
                                "document.body.style.marginRight = '30px';" +        // 设置右边距
                                "document.body.style.fontSize = '14px';",      // 设置字体大小
                        null
                );
            }
        });


        // 关闭按钮点击事件
        closeButton.setOnClickListener(v -> {
            // Only notifies; hiding or detaching this view is up to the listener.
            closeListener.onClose();
        });
    }

    @Override
    final String getLayoutName() {
        return "game_articles_details";
    }

    @Override
    final void initViews() {
        closeButton = findView(ResourceFinder.getResId("id", "game_articles_close"));
        webView = findView(ResourceFinder.getResId("id", "game_articles_web"));

        // Sizes from the whole display, not the parent's bounds: a 2340x1080 landscape screen
        // gives a 2040x780 WebView, and a dimension of 300 px or less gives zero or a negative
        // size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // The cast needs the WebView's parent in the layout to be a LinearLayout; any other parent
        // type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        params.width = width -300; // 屏幕宽度减去 300
        params.height = height -300; // 屏幕高度减去 300
    }

    private void loadArticle() {
        // 设置请求头
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Authorization", "Bearer " + UserSession.user.getUserInfo().getToken());
        webView.loadUrl(url, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后动态设置背景颜色和字体颜色
                view.evaluateJavascript(
                        "document.body.style.background = '#212121';" + // 设置背景为深色
                                "document.body.style.color = 'white';" +        // 设置文字颜色为白色
                                "document.body.style.marginLeft = '30px';" +    // 设置左边距
                                "document.body.style.marginRight = '30px';" +   // 设置右边距
                                "document.body.style.fontSize = '14px';",       // 设置字体大小
                        null
                );
            }
        });
        // 关闭按钮点击事件
        closeButton.setOnClickListener(v -> {
            closeListener.onClose();
        });
    }
    public interface CloseListener {
        void onClose();
    }
}

/*
 * Shows a paged, pull-to-refresh list of articles in an XListView and opens the tapped one in a
 * reusable dialog. Refresh and load-more both adjust the shared page counter and then call
 * getData. The getData callback fills the shared articles list that the adapter renders. Opening
 * an article marks it read and reports to the ArticleReadListener whether any loaded article is
 * still unread.
 */
package com.cytatec.game.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.hint.toast.ToastUtil;
import com.cytatec.game.adapter.ArticleAdapter;
import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.util.UserSession;
import com.cytatec.game.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表
 */
public class ArticlesView extends GameBaseView{

    @Override
    final String getLayoutName() {
        return "game_pop_articles_view";
    }

    private XListView listView;
    private ArticleAdapter adapter;
    /**
     * Shared backing list: the adapter is built over this same instance, so getData changes it in
     * place and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<ArticlesBean.ArticlesInfo> articles;
    /**
     * Last page requested, counted from 1. It is set to 1 by refresh, advanced by loadMore, and
     * stepped back when a later page fails.
     */
    int page;
    private ArticleReadListener listener;
    /**
     * Created on the first article tap and reused afterwards; each later tap only swaps its
     * content view.
     */
    Dialog dialog;

    public ArticlesView(Context context, ViewGroup container, ArticleReadListener listener){
        super(context,container);
        this.listener = listener;
    }

    public interface ArticleReadListener{
        void onReadChanged(boolean hasUnRead);
    }

    @Override
    final void initViews() {
        articles = new ArrayList<>();
        adapter = new ArticleAdapter(context,articles);
        listView = findView(ResourceFinder.getResId("id","game_articles_rv"));
        listView.setAdapter(adapter);
        // Load-more starts enabled; getData turns it off when a page returns fewer than 10 items.
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showArticle(position);
            }
        });
    }

    /**
     * 标记为已读并显示文章
     * @param index 列表中的位置
     */
    private void showArticle(int index){
        //列表顶部有header，位置需减1
        ArticlesBean.ArticlesInfo article = articles.get(index - 1);
        // Marked read before notifyDataSetChanged, so the adapter sees the new flag when it
        // redraws.
        article.setIs_have_read(1);
        // The user id is joined with '&', so the article URL is expected to already carry a query
        // string.
        String url = article.getUrl() + "&userId=" + UserSession.user.getUserInfo().getUserID();
        adapter.notifyDataSetChanged();
        ArticleDetailsView detailsView = new ArticleDetailsView(context, url, article.getTitle(), new ArticleDetailsView.CloseListener() {
            @Override
            public void onClose() {
                // Hides the keyboard using the list's root window token, then dismisses the shared
                // dialog; dialog is assigned below before show(), so it is non-null by the time
                // this runs.
                SystemTool.hideInputMethod(ArticlesView.this.context,rootView.getWindowToken());
                dialog.dismiss();
            }
        });
        if (dialog == null) {
            dialog = new Dialog(context, ResourceFinder.getResId("style", "CommDialog"));
            // Not cancelable, so leaving the dialog goes through the details view's close
            // callback.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
        }
        dialog.setContentView(detailsView);
        dialog.show();

        // Scans every loaded article, not just the tapped one, and reports true if any of them
        // still returns getHaveRead() == 0.
        boolean hasUnread = false;
        for (ArticlesBean.ArticlesInfo info:articles){
            if (info.getHaveRead() == 0){
                hasUnread = true;
            }
        }
        if (listener != null){
            listener.onReadChanged(hasUnread);
        }
    }

    void getData(){
        // Captures the page this request is for, since a refresh or another loadMore can change
        // page before the callback runs.
        final int requested = page;
        ApiService.getApi().getArticles(ApiClient.UserSession.build(UserSession.user.getUserInfo().getUserID(),page + ""))
                .enqueue(new HttpCallback<ArticlesBean>() {
                    @Override
                    public void onSuccess(ArticlesBean bean) {
                        // Both the refresh and the load-more indicators are stopped, whatever the
                        // result code.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (ResultCodes.matches("0",bean.getCode())){
                            //请求成功
                            if (requested == 1){
                                // Page 1 replaces the list so a refresh doesn't duplicate items;
                                // later pages append to it.
                                articles.clear();
                                articles.addAll(bean.getData());
                            }else{
                                articles.addAll(bean.getData());
                            }
                            // A short page is treated as the last one: 7 items disables pull-load,
                            // while exactly 10 keeps it on.
                            if (bean.getData().size() < 10){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            //请求失败
                            if (requested > 1 && page == requested) page--;
                            ToastUtil.show(bean.getMsg() + "");
                        }
                    }
                });
    }

    private void refresh(){
        // Resetting to 1 makes getData clear and replace the list.
        page = 1;
        getData();
    }

    private void loadMore(){
        page++;
        getData();
    }
}

/*
 * Supplies the message list: each row shows an article's title and a read marker taken from
 * haveRead, and recycled rows are reused.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.util.ResourceFinder;

import java.util.List;

/** Message rows: the title and whether it has been read. */
public class ArticleAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is held, not copied; after changing it, the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    private final List<ArticlesBean.ArticlesInfo> articles;

    public ArticleAdapter(Context context, List<ArticlesBean.ArticlesInfo> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle. Reused rows have every field
        // rewritten below, so no old text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", "game_item_article"), parent, false);
        }
        // A haveRead of 0 shows 未读; any other value shows 已读.
        ArticlesBean.ArticlesInfo article = articles.get(position);
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_article_title"))).setText(article.getTitle());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_article_read")))
                .setText(article.getHaveRead() == 0 ? "未读" : "已读");
        return convertView;
    }
}

/*
 * Handles pull-to-refresh in dispatchTouchEvent and load-more in the scroll listener and the
 * footer click. Each is guarded by a flag, refreshing or loading, that blocks a second request
 * until the owner calls stopRefresh or stopLoadMore. pullLoadEnable both gates load-more and picks
 * the footer text. Every touch event is still passed on to the ListView, so normal scrolling goes
 * on during a pull.
 */
package com.cytatec.game.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatec.game.util.ResourceFinder;

/**
 * A ListView with a header row and a footer row: pulling down past the header at the top asks for a
 * refresh, and scrolling to the end or tapping the footer asks for more, through the
 * IXListViewListener. The header and footer take positions 0 and getCount() - 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView headerView;
    private final TextView footerView;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so they can be added below as header and footer rows.
        headerView = (TextView) inflater.inflate(ResourceFinder.getResId("layout", "game_xlistview_header"), this, false);
        footerView = (TextView) inflater.inflate(ResourceFinder.getResId("layout", "game_xlistview_footer"), this, false);
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setText(enable ? "加载更多" : "没有更多了");
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        // Re-applies the current flag only to put back the footer text that startLoadMore replaced
        // with 正在加载….
        setPullLoadEnable(pullLoadEnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The raw screen y at touch-down is the point later events measure the pull from.
            downY = ev.getRawY();
        } else if (!refreshing && getFirstVisiblePosition() == 0) {
            // A pull counts once the finger is more than the header's height below the start, e.g.
            // a 60 px header needs over 60 px.
            boolean pulled = ev.getRawY() - downY > headerView.getHeight();
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                headerView.setText(pulled ? "松开刷新" : "下拉刷新");
            } else if (ev.getAction() == MotionEvent.ACTION_UP && pulled && listener != null) {
                refreshing = true;
                headerView.setText("正在刷新…");
                listener.onRefresh();
            } else {
                // A release without enough pull, a cancel, or any other action resets the label.
                headerView.setText("下拉刷新");
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the footer, the last position, in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // Needs more pages enabled, no load in flight and a listener, so repeated idle scrolls or
        // footer taps ask only once.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerView.setText("正在加载…");
            listener.onLoadMore();
        }
    }
}

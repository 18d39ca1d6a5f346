package com.cytatec.game.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.util.UserSession;

/**
 * The account menu's frame: tabs 1–4 (account, gifts, messages, wallet) and a close button on the
 * left, and on the right the area that shows one page at a time.
 */
public class ParentView extends LinearLayout implements View.OnClickListener {

    /** The tab buttons; they are enabled again after a successful real-name bind. */
    public ViewGroup parentGroup;
    private ViewGroup rightView;
    TextView messageTab;
    private TabSwitchListener listener;

    public ParentView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(ResourceFinder.getResId("layout", "game_parent_view"), this);
        parentGroup = findViewById(ResourceFinder.getResId("id", "game_parent_tabs"));
        rightView = findViewById(ResourceFinder.getResId("id", "game_parent_right"));
        messageTab = findViewById(ResourceFinder.getResId("id", "game_tab_message"));
        for (int i = 0; i < parentGroup.getChildCount(); i++) {
            parentGroup.getChildAt(i).setOnClickListener(this);
        }
        findViewById(ResourceFinder.getResId("id", "game_parent_close")).setOnClickListener(this);
    }

    public void setViewListener(TabSwitchListener listener) {
        this.listener = listener;
    }

    public ViewGroup getRightView() {
        return rightView;
    }

    /** Shows the page in the right-hand area, adding it on first use, and hides the others. */
    public void showView(View view) {
        if (view.getParent() != rightView) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rightView.addView(view);
        }
        for (int i = 0; i < rightView.getChildCount(); i++) {
            View child = rightView.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    /** Marks the tab at index (0 = the first tab) as selected. */
    public void setBtnChecked(int index) {
        ((RadioButton) parentGroup.getChildAt(index)).setChecked(true);
    }

    /** Asks for the first page of messages and marks the message tab while any is unread. */
    public void loadArticles() {
        ApiClient.ApiService.getApi().getArticles(ApiClient.UserSession.build(
                UserSession.user.getUserInfo().getUserID(), "1")).enqueue(new HttpCallback<ArticlesBean>() {
            @Override
            public void onSuccess(ArticlesBean bean) {
                boolean hasUnread = false;
                if (ResultCodes.matches("0", bean.getCode()) && bean.getData() != null) {
                    for (ArticlesBean.ArticlesInfo info : bean.getData()) {
                        hasUnread |= info.getHaveRead() == 0;
                    }
                }
                messageTab.setText(hasUnread ? "消息●" : "消息");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int index = parentGroup.indexOfChild(v);
        if (index >= 0) {
            listener.onTabChanged(index + 1);
        } else {
            listener.onClose();
        }
    }

    public interface TabSwitchListener {
        /** The close button. */
        void onClose();

        /** Tab 1–4. */
        void onTabChanged(int position);
    }
}

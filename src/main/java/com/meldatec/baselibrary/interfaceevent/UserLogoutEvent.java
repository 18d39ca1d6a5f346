/*
 * Holds one ISdkLogoutListener and passes a logout result code to it unchanged. Despite its name,
 * setmLoginListener registers that logout listener, and returnLogoutResult drops the call while
 * none is set.
 */
package com.meldatec.baselibrary.interfaceevent;

import com.meldatec.baselibrary.event.ISdkLogoutListener;

/**
 * 用户退出
 */
public class UserLogoutEvent {
    private static final String TAG = "dyna_LoginEvent";
    private ISdkLogoutListener mLogoutListener;

    /**
     * 静态内部类持有单例，懒加载且线程安全
     */
    private static class SingletonHolder{private static final UserLogoutEvent INSTANCE = new UserLogoutEvent();}

    private UserLogoutEvent() {}
    public static final UserLogoutEvent getInstance() {return SingletonHolder.INSTANCE;}

    public void setmLoginListener(ISdkLogoutListener mLogoutListener) {
        this.mLogoutListener = mLogoutListener;
    }

    public void returnLogoutResult(int res) {
        if (mLogoutListener != null) {
            mLogoutListener.logoutResult(res);
        }
    }
}

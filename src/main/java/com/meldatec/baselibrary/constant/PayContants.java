/*
 * Keeps one process-wide payment flag, false until set, in an instance created when
 * SingletonHolder first loads; getInstance always hands out that same instance.
 */
package com.meldatec.baselibrary.constant;

public class PayContants {

    private boolean payStatus;  //是否支付成功


    public static final PayContants getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    private static class AltSingletonHolder
    {
        private static final PayContants instance = new PayContants();
    }


    private static class SingletonHolder
    {
        private static final PayContants INSTANCE = new PayContants();
    }
}

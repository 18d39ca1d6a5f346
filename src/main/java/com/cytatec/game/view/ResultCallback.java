package com.cytatec.game.view;

/** The answer to a page's data request: the data, or the server's message when it failed. */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}

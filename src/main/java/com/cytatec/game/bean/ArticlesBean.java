/*
 * Holds one page of messages with a string code and a message. Each entry has a link, a title and
 * a read flag. Only the read flag can be changed once the object exists.
 */
package com.cytatec.game.bean;

import java.util.List;

/** A page of messages; code "0" is success. */
public class ArticlesBean {
    private String code;
    private String msg;
    private List<ArticlesInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ArticlesInfo> getData() {
        return data;
    }

    public static class ArticlesInfo {
        private String url;
        private String title;
        /** 0 unread, 1 read. */
        private int is_have_read;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the raw int flag rather than a boolean, under a name without the field's is_
         * prefix.
         */
        public int getHaveRead() {
            return is_have_read;
        }

        public void setIs_have_read(int is_have_read) {
            this.is_have_read = is_have_read;
        }
    }
}

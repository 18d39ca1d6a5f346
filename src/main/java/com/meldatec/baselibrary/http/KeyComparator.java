/*
 * Orders map entries by key in natural String order, so a list sorted with it comes out
 * alphabetical by key; the request argument is not kept.
 */
package com.meldatec.baselibrary.http;

import java.util.Comparator;
import java.util.Map;

//自定义比较器   
class KeyComparator implements Comparator<Map.Entry<String, String>> {
    KeyComparator(MCBaseRequest request) {
    }

    @Override
    public int compare(Map.Entry<String, String> en1, Map.Entry<String, String> en2) {
        //根据key对 map进行排序
        return en1.getKey().compareTo(
                en2.getKey());
    }
}

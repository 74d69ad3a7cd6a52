/*
 * Holds a list of search-history items and turns the whole bean into JSON text and back with Gson,
 * so the history can be kept as one string.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchHistoryBean {
    /**
     * Starts as an empty list, so a new bean serializes as an empty array instead of leaving the
     * field out.
     */
    public ArrayList<SearchHistoryItemBean> item = new ArrayList<>();

    public ArrayList<SearchHistoryItemBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<SearchHistoryItemBean> item) {
        this.item = item;
    }
    public static String entityToString(SearchHistoryBean bean) {
        Gson localGson = new Gson();
        String str = localGson.toJson(bean);
        return str;
    }
    public static SearchHistoryBean getBean(String str){
        Gson localGson = new Gson();
        SearchHistoryBean bean = localGson.fromJson(str, SearchHistoryBean.class);
        return bean;
    }
}

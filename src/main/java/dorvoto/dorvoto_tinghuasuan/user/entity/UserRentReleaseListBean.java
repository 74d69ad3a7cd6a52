/*
 * Reply with a result flag, msg text and a data list whose DataBean declares no fields, so each
 * element carries no values.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserRentReleaseListBean {

    private boolean result;
    private String msg;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}

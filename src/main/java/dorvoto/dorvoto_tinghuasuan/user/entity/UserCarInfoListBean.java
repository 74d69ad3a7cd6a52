package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserCarInfoListBean {

    private int completeCode;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String carNo;
        private boolean show;

        public int getId() {
            return id;
        }

        public String getCarNo() {
            return carNo;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}

/*
 * Holds the user's car list under a completion code. Each DataBean can be read for id, car number
 * and show flag, and written for car number, brand, engine, position and show.
 */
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
        /**
         * show is the one field with both a getter and a setter, so it can be toggled on a
         * received item and read back.
         */
        private boolean show;
        private String brand;
        private String engine;
        private String position;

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

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}

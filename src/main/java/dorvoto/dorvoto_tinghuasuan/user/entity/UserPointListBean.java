/*
 * Points reply in which DataBean holds an overall point count and a list of events, each with an
 * event code, points and operateTime text.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserPointListBean {

    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * point is stored on its own and not summed from list, so the two can disagree, for
         * example entries of 10 and 5 need not give 15.
         */
        private int point;
        private List<ListBean> list;

        public int getPoint() {
            return point;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int event;
            private int points;
            private String operateTime;

            public int getEvent() {
                return event;
            }

            public int getPoints() {
                return points;
            }

            public String getOperateTime() {
                return operateTime;
            }
        }
    }
}

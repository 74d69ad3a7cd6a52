/*
 * Paged bill listing that keeps a result flag, type and total beside the rows list, with each
 * row's timestamp nested one level deeper in DateBean.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserBillListBean {

    private boolean result;
    private int type;
    /**
     * total is stored on its own and is not counted from rows, so it need not equal rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public boolean isResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String description;
        private double value;
        private DateBean date;

        public String getDescription() {
            return description;
        }

        public double getValue() {
            return value;
        }

        /**
         * Reach the time through getDate().getTime(), and check first, because date is null when
         * unset.
         */
        public DateBean getDate() {
            return date;
        }

        public static class DateBean {

            private long time;

            public long getTime() {
                return time;
            }
        }
    }
}

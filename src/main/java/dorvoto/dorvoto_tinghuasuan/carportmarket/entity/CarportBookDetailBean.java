/*
 * Holds a reply with a completion code, a reason message and one park detail. The detail has an
 * id, name, address, open time and a lotGate flag, plus a discount entry, a list of value and
 * title pairs and a list of reservation entries. The nested classes only store and return values,
 * and every list or object field is null until its setter runs.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class CarportBookDetailBean {

    private int completeCode;
    private String reasonMessage;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String parkAddress;
        private String openTime;
        /**
         * A boolean, so it reads false until setLotGate(true) is called.
         */
        private boolean lotGate;
        /**
         * One nested object, not a list; it is null when never set, so its status and
         * discountTitle are read after a null check.
         */
        private DiscountDetailBean discountDetail;
        /**
         * Two lists: list holds ListBean pairs and reservations holds ReservationsBean entries;
         * the getters return these same lists, not copies.
         */
        private List<ListBean> list;
        private List<ReservationsBean> reservations;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParkAddress() {
            return parkAddress;
        }

        public void setParkAddress(String parkAddress) {
            this.parkAddress = parkAddress;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public boolean isLotGate() {
            return lotGate;
        }

        public void setLotGate(boolean lotGate) {
            this.lotGate = lotGate;
        }

        public DiscountDetailBean getDiscountDetail() {
            return discountDetail;
        }

        public void setDiscountDetail(DiscountDetailBean discountDetail) {
            this.discountDetail = discountDetail;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ReservationsBean> getReservations() {
            return reservations;
        }

        public void setReservations(List<ReservationsBean> reservations) {
            this.reservations = reservations;
        }

        public static class DiscountDetailBean {

            /**
             * An int status that the class does not interpret, defaulting to 0.
             */
            private int status;
            private String discountTitle;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDiscountTitle() {
                return discountTitle;
            }

            public void setDiscountTitle(String discountTitle) {
                this.discountTitle = discountTitle;
            }
        }

        public static class ListBean {

            private String value;
            /**
             * Spelled titie, with getTitie and setTitie built on that spelling; any code reading
             * this pair must use those exact names.
             */
            private String titie;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTitie() {
                return titie;
            }

            public void setTitie(String titie) {
                this.titie = titie;
            }
        }

        public static class ReservationsBean {

            /**
             * type is a String here, unlike the int type fields in sibling beans, so comparisons
             * on it use string equality.
             */
            private String type;
            private String intro;
            /**
             * A boolean whose getter is isIsPayType and setter setIsPayType, both formed from the
             * field name as it stands.
             */
            private boolean isPayType;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public boolean isIsPayType() {
                return isPayType;
            }

            public void setIsPayType(boolean isPayType) {
                this.isPayType = isPayType;
            }
        }
    }
}

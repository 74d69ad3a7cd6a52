/*
 * Gson target for the lock-lowering reply: an outer status plus a data object holding a black
 * flag, slave id, mac, the car record and the order record. Every nested object can be null when
 * its JSON key is absent, so each level has to be checked before it is read.
 */
package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Reply of lowering a lock: the started record, or the reason it can't start.
 */
public class DownLockBean {

    private int completeCode;
    private String reasonCode;
    private String reasonMessage;
    /**
     * Stays null when the reply carries no data, for example on a failure that only sets
     * reasonCode and reasonMessage.
     */
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A primitive boolean, so it reads false both when the JSON says false and when the key is
         * missing; the two cases can't be told apart.
         */
        private boolean black;
        private String slaveid;
        private String mac;
        private CarRecordBean carRecord;
        private OrderRecordBean orderRecord;

        public boolean isBlack() {
            return black;
        }

        public String getSlaveid() {
            return slaveid;
        }

        public String getMac() {
            return mac;
        }

        public CarRecordBean getCarRecord() {
            return carRecord;
        }

        public OrderRecordBean getOrderRecord() {
            return orderRecord;
        }

        public static class CarRecordBean {

            /**
             * An int, so a JSON id larger than 2,147,483,647 makes Gson throw JsonSyntaxException
             * while parsing the whole reply.
             */
            private int id;
            private String carNo;
            private String recordcode;

            public int getId() {
                return id;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getRecordcode() {
                return recordcode;
            }
        }

        public static class OrderRecordBean {

            /**
             * Reads 0 when the key is missing, which can't be told apart from a real type 0.
             */
            private int orderType;
            private String orderNo;

            public int getOrderType() {
                return orderType;
            }

            public String getOrderNo() {
                return orderNo;
            }
        }
    }
}

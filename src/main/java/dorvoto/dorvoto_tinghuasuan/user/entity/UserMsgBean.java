/*
 * Message list reply in which each DataBean combines several int codes, two kinds of business
 * reference, a slaveId string, the title and content text and a createtime long.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserMsgBean {

    private int completeCode;
    private String reasonMessage;
    private List<DataBean> data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int type;
        /**
         * type and detailType are separate ints, and this class gives neither a meaning, so any
         * branching on them happens in callers.
         */
        private int detailType;
        private int status;
        private String bizType;
        private String bizcode;
        /**
         * bizId is an int while bizcode is a String, so they are distinct fields, and bizId reads
         * 0 when absent.
         */
        private int bizId;
        private String slaveId;
        private String title;
        private String content;
        private long createtime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getDetailType() {
            return detailType;
        }

        public int getStatus() {
            return status;
        }

        public String getBizType() {
            return bizType;
        }

        public String getBizcode() {
            return bizcode;
        }

        public int getBizId() {
            return bizId;
        }

        public String getSlaveId() {
            return slaveId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}

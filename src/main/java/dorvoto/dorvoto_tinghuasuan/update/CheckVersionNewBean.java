/*
 * Gson target of the version check: data.code is an int and data.size a long, the same types as
 * DownLoadService's "code" and "size" extras.
 */
package dorvoto.dorvoto_tinghuasuan.update;

/**
 * Latest app version code and apk size.
 */
public class CheckVersionNewBean {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int code;
        /**
         * A long, so an apk size above 2,147,483,647 bytes still parses.
         */
        private long size;

        public int getCode() {
            return code;
        }

        public long getSize() {
            return size;
        }
    }
}

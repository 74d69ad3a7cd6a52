/*
 * Reads only data from its reply: a list of entries, each a value string and a titie string. With
 * no completeCode field, Gson ignores any status key.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

import java.util.List;

public class ScanParkBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String value;
            /**
             * Filled from the key spelled exactly titie, so renaming the field would leave it
             * null.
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
    }
}

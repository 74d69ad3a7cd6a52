/*
 * Holds a data object whose only content is a list of price rows, each a value and a titie, both
 * Strings. Unlike the other beans here, it has no completion code.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

import java.util.List;

public class ParkingOrderNewBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<PriceListBean> priceList;

        public List<PriceListBean> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceListBean> priceList) {
            this.priceList = priceList;
        }

        public static class PriceListBean {

            private String value;
            /**
             * Spelled titie; the getter and setter use the same spelling, so renaming it changes
             * the bean property name.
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

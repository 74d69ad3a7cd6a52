/*
 * Holds a parking-rules response: a status part (a numeric code plus a reason code and message)
 * and a DataBean payload whose list carries ListData tariff entries. All tariff values, including
 * prices, unit lengths and caps, are kept as strings, so any caller doing arithmetic must parse
 * them and handle null or non-numeric text itself. The classes only store and return values and
 * apply no checks, defaults or conversions. Every type implements Serializable, and toString nests
 * from the top bean through data and the list down into each ListData.
 */
package dorvoto.dorvoto_tinghuasuan.charging.entity;

import java.io.Serializable;
import java.util.List;

public class ParkRulesBean implements Serializable {

    /**
     * Reads 0 until set, since int fields default to zero; the reason strings and data stay null
     * until set.
     */
    private int completeCode;
    private String reasonCode;
    private String reasonMessage;
    /**
     * May be null; getData returns it as is, so callers must check it before reading the payload.
     */
    private DataBean data;

    @Override
    public String toString() {
        // Appends data through its own toString, which prints the list and every ListData, so one
        // call dumps the whole response; a null data prints as null.
        return "ParkRulesBean{" +
                "completeCode=" + completeCode +
                ", reasonCode='" + reasonCode + '\'' +
                ", reasonMessage='" + reasonMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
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


    /**
     * Static nested, so it can be created without a ParkRulesBean instance, unlike DataBean.
     */
    public static class ListData implements Serializable {
        /**
         * The fields form two parallel groups, one for day and one for night, each with a
         * first-stage unit length, a first-stage price, a second-stage price and a cap; nothing
         * here links or validates the groups against each other.
         */
        private String day;
        private String firstDayUnit;//首阶段时间单位时长（h）
        private String firstDayUnitPrice;//首阶段时间单位价格（元/h）
        private String dayUnitPrice;//二阶段时间单位价格（元/h）
        private String dayMax;//日最高停车费
        private String night;//单日/次日 0当日 1次日
        private String firstNightUnit;//首阶段时间单位时长（h）
        private String firstNightUnitPrice;//首阶段时间单位价格（元/h）
        private String nightUnitPrice;//二阶段时间单位价格（元/h）
        private String nightMax;
        /**
         * unitPrice and unitTime sit outside the day and night groups and are read and written
         * independently of them.
         */
        private String unitPrice;
        private String unitTime;//单小时停车单日或次日价格


        @Override
        public String toString() {
            // Quotes every field, so an unset field shows as 'null' in the output.
            return "ListData{" +
                    "day='" + day + '\'' +
                    ", firstDayUnit='" + firstDayUnit + '\'' +
                    ", firstDayUnitPrice='" + firstDayUnitPrice + '\'' +
                    ", dayUnitPrice='" + dayUnitPrice + '\'' +
                    ", dayMax='" + dayMax + '\'' +
                    ", night='" + night + '\'' +
                    ", firstNightUnit='" + firstNightUnit + '\'' +
                    ", firstNightUnitPrice='" + firstNightUnitPrice + '\'' +
                    ", nightUnitPrice='" + nightUnitPrice + '\'' +
                    ", nightMax='" + nightMax + '\'' +
                    ", unitPrice='" + unitPrice + '\'' +
                    ", unitTime='" + unitTime + '\'' +
                    '}';
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getUnitTime() {
            return unitTime;
        }

        public void setUnitTime(String unitTime) {
            this.unitTime = unitTime;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getFirstDayUnit() {
            return firstDayUnit;
        }

        public void setFirstDayUnit(String firstDayUnit) {
            this.firstDayUnit = firstDayUnit;
        }

        public String getFirstDayUnitPrice() {
            return firstDayUnitPrice;
        }

        public void setFirstDayUnitPrice(String firstDayUnitPrice) {
            this.firstDayUnitPrice = firstDayUnitPrice;
        }

        public String getDayUnitPrice() {
            return dayUnitPrice;
        }

        public void setDayUnitPrice(String dayUnitPrice) {
            this.dayUnitPrice = dayUnitPrice;
        }

        public String getDayMax() {
            return dayMax;
        }

        public void setDayMax(String dayMax) {
            this.dayMax = dayMax;
        }

        public String getNight() {
            return night;
        }

        public void setNight(String night) {
            this.night = night;
        }

        public String getFirstNightUnit() {
            return firstNightUnit;
        }

        public void setFirstNightUnit(String firstNightUnit) {
            this.firstNightUnit = firstNightUnit;
        }

        public String getFirstNightUnitPrice() {
            return firstNightUnitPrice;
        }

        public void setFirstNightUnitPrice(String firstNightUnitPrice) {
            this.firstNightUnitPrice = firstNightUnitPrice;
        }

        public String getNightUnitPrice() {
            return nightUnitPrice;
        }

        public void setNightUnitPrice(String nightUnitPrice) {
            this.nightUnitPrice = nightUnitPrice;
        }

        public String getNightMax() {
            return nightMax;
        }

        public void setNightMax(String nightMax) {
            this.nightMax = nightMax;
        }
    }

    /**
     * Not static, so each DataBean belongs to an enclosing ParkRulesBean and can only be created
     * through one, for example outer.new DataBean(); it keeps a hidden reference to that outer
     * object, which Java serialization writes along with it.
     */
    public  class DataBean implements Serializable {
        private String freeTime;
        private String chargeType;
        /**
         * The only non-string field here; it reads 0 when never set.
         */
        private int viewType;
        /**
         * An overall cap held next to each entry's dayMax and nightMax; no code here relates them.
         */
        private String max;
        /**
         * getList and setList pass this reference through unchanged, so changes made to the list
         * through either are seen by the bean.
         */
        private List<ListData> list;
        private String remark;

        @Override
        public String toString() {
            // Prints list through List.toString, which calls each ListData.toString; a null list
            // prints as null.
            return "DataBean{" +
                    "freeTime='" + freeTime + '\'' +
                    ", chargeType='" + chargeType + '\'' +
                    ", viewType=" + viewType +
                    ", max='" + max + '\'' +
                    ", list=" + list +
                    ", remark='" + remark + '\'' +
                    '}';
        }

        public String getFreeTime() {
            return freeTime;
        }

        public void setFreeTime(String freeTime) {
            this.freeTime = freeTime;
        }

        public String getChargeType() {
            return chargeType;
        }

        public void setChargeType(String chargeType) {
            this.chargeType = chargeType;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public List<ListData> getList() {
            return list;
        }

        /**
         * Stores the caller's list directly and accepts null.
         */
        public void setList(List<ListData> list) {
            this.list = list;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}

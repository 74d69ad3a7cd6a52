/*
 * Carries a completion code, plus a data block holding the user's profile and money information.
 * Every nested class implements Serializable, so the whole object can be put in an Intent extra.
 * If one nested class lacked it, writing the object would throw NotSerializableException. The
 * class has only getters, so its values come from outside the class code.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

import java.io.Serializable;

/**
 * The signed-in user's profile, plate and deposit; passed between screens.
 */
public class MainInfoBean implements Serializable {

    private int completeCode;
    private DataBean data;

    public int getCompleteCode() {
        return completeCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Either part may be null, since neither is initialised here.
         */
        private CarUserBean carUser;
        private MoneyInfoBean moneyInfo;

        public CarUserBean getCarUser() {
            return carUser;
        }

        public MoneyInfoBean getMoneyInfo() {
            return moneyInfo;
        }

        public static class CarUserBean implements Serializable {

            private int id;
            private String mobile;
            private String picture;
            private String nickname;
            private int gender;
            /**
             * Age is a string while gender is an int; nothing here converts or checks either.
             */
            private String age;
            private String plateNumber;
            private int carUserRelCarNoId;
            private int carNoNum;
            private int recentCarUserNumber;
            private int coupon;

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPicture() {
                return picture;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public int getCarUserRelCarNoId() {
                return carUserRelCarNoId;
            }

            public int getCarNoNum() {
                return carNoNum;
            }

            public int getRecentCarUserNumber() {
                return recentCarUserNumber;
            }

            public int getCoupon() {
                return coupon;
            }
        }

        public static class MoneyInfoBean implements Serializable {

            /**
             * The deposit is a double and is neither rounded nor formatted here.
             */
            private double deposit;

            public double getDeposit() {
                return deposit;
            }
        }
    }
}

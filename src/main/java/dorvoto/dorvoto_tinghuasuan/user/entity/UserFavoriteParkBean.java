/*
 * Favourite parks reply with result, type and total beside a favorites list whose entries give a
 * park's identity, picture, price text, an int empty value and coordinates.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

import java.util.List;

public class UserFavoriteParkBean {

    private boolean result;
    private int type;
    private int total;
    private List<FavoritesParkBean> favorites;

    public boolean isResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public List<FavoritesParkBean> getFavorites() {
        return favorites;
    }

    public static class FavoritesParkBean {

        private int id;
        private String name;
        private String picture;
        /**
         * price is text, not a number, so it can be shown as given but must be parsed before any
         * arithmetic.
         */
        private String price;
        private int empty;
        /**
         * latitude and longitude default to 0.0 when absent, which is a real map point, not a
         * marker of a missing value.
         */
        private double latitude;
        private double longitude;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrice() {
            return price;
        }

        public int getEmpty() {
            return empty;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}

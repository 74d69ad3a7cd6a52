package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;

import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.SearchHistoryBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.SearchHistoryItemBean;

/**
 * The app's settings and small cached state, kept in one SharedPreferences file.
 * Beans are stored as JSON (Gson).
 */
public class ShareUtil {

    private static final String FILE_NAME = "dorvoto_config";

    /** User id (int), mobile and phone of the logged-in user; an empty MOBILE means logged out. */
    public static final String USERID = "userId";
    public static final String MOBILE = "mobile";
    public static final String PHONE = "phone";
    public static final String LOGIN_STATE = "loginState";
    /** Privacy policy accepted (boolean). */
    public static final String PRO_STATE = "proState";

    /** Default plate number and its id. */
    public static final String CAR_NO = "carNo";
    public static final String CAR_NO_ID = "carNoId";
    /** Type of the order being paid (String), stored before handing over to WeChat. */
    public static final String CAR_NO_TYPE = "carNoType";
    /** Plate number chosen for the current long-rent lock, and its id. */
    public static final String TEM_PLATE_NO = "temPlateNo";
    public static final String TEM_PLATE_NO_ID = "temPlateNoId";

    public static final String IS_RESET = "isReset";
    public static final String IS_DOWNLOAD = "isDownload";
    public static final String IS_SHOW_MSG = "isShowMsg";

    /** Last known position (float). */
    public static final String CURRENT_LAT = "currentLat";
    public static final String CURRENT_LON = "currentLon";
    public static final String CITY_CODE = "cityCode";

    /** Push message settings (boolean). */
    public static final String PUSH_SHOCK = "pushShock";
    public static final String PUSH_VOICE = "pushVoice";

    /** Search history of the map search (SearchHistoryBean as JSON). */
    public static final String SEARCH_MAP_HISTORY = "searchMapHistory";

    /**
     * WeChat pay: WE_CHAT_PAY_ORDER_NO holds either one of the tags below or an order number;
     * WXPayEntryActivity branches on it. WE_CHAT_APP_ID is the app id of the last payment.
     */
    public static final String WE_CHAT_PAY_ORDER_NO = "weChatPayOrderNo";
    public static final String WE_CHAT_APP_ID = "weChatAppId";
    public static final String WE_CHAT_PAY_BACK = "weChatPayBack";
    public static final String WE_CHAT_PAY_DEPOSIT = "weChatPayDeposit";
    public static final String WE_CHAT_PAY_BACK_DETAIL = "weChatPayBackDetail";
    public static final String WE_CHAT_PAY_BACK_DETAIL_PERSONAL = "weChatPayBackDetailPersonal";
    public static final String WE_CHAT_BUYCARD_BACK = "weChatBuyCardBack";

    private static final String CARPORT_BOOK_BEAN = "carportBookBean";
    private static final String MAIN_INFO_BEAN = "mainInfoBean";
    /** Most entries kept in the map search history. */
    private static final int MAX_HISTORY = 10;

    /** Application context, remembered from any call, for the calls that pass none. */
    private static Context appContext;
    private static CarportBookBean carportBookBean;

    /** A null context falls back to the remembered application context. */
    private static SharedPreferences sp(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    /** Stores an order type; the same as putString. */
    public static void putType(String key, String type, Context context) {
        putString(key, type, context);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue, Context context) {
        return sp(context).getInt(key, defValue);
    }

    public static void putFloat(String key, float value, Context context) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float defValue, Context context) {
        return sp(context).getFloat(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void removeValue(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** The map search history, never null (an empty list when nothing is stored). */
    public static SearchHistoryBean getMapSearchHistory(Context context) {
        String json = context == null && appContext == null ? "" : getString(SEARCH_MAP_HISTORY, "", context);
        SearchHistoryBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = SearchHistoryBean.getBean(json);
            } catch (JsonSyntaxException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new SearchHistoryBean();
        }
        if (bean.getItem() == null) {
            bean.setItem(new ArrayList<SearchHistoryItemBean>());
        }
        return bean;
    }

    /** Puts an item first in the history; an equal earlier entry is dropped. */
    public static void putMapSearchHistory(SearchHistoryItemBean item, Context context) {
        if (item == null) {
            return;
        }
        SearchHistoryBean bean = getMapSearchHistory(context);
        Gson gson = new Gson();
        String itemJson = gson.toJson(item);
        Iterator<SearchHistoryItemBean> it = bean.getItem().iterator();
        while (it.hasNext()) {
            if (itemJson.equals(gson.toJson(it.next()))) {
                it.remove();
            }
        }
        bean.getItem().add(0, item);
        while (bean.getItem().size() > MAX_HISTORY) {
            bean.getItem().remove(bean.getItem().size() - 1);
        }
        putString(SEARCH_MAP_HISTORY, SearchHistoryBean.entityToString(bean), context);
    }

    /** The booking being paid, read back by WXPayEntryActivity. */
    public static void setCarportBookBean(CarportBookBean bean) {
        carportBookBean = bean;
        if (appContext != null) {
            putString(CARPORT_BOOK_BEAN, bean == null ? "" : new Gson().toJson(bean), appContext);
        }
    }

    public static CarportBookBean getCarportBookBean() {
        if (carportBookBean == null && appContext != null) {
            carportBookBean = fromJson(getString(CARPORT_BOOK_BEAN, "", appContext), CarportBookBean.class);
        }
        return carportBookBean;
    }

    /** The home information of the logged-in user. */
    public static void setMainInfoBean(MainInfoBean bean) {
        if (appContext != null) {
            putString(MAIN_INFO_BEAN, bean == null ? "" : new Gson().toJson(bean), appContext);
        }
    }

    private static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

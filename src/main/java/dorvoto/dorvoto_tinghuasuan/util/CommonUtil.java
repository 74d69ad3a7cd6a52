/*
 * Static helpers for the UI and order screens: dp, sp and px conversion by display density,
 * plate-number checking, money formatting, straight-line distance labels from AMap, and mapping of
 * integer order, payment and release codes to Chinese labels. No state is kept between calls; each
 * method works from its arguments and, for the size conversions, the Context's display metrics.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class CommonUtil {
    //根据手机的分辨率从DP单位 转成为PX(像素)
    public static int dp2px(Context context, float dpValue) {
        // density is the px-per-dp factor; adding 0.5 before the int cast rounds positive results
        // to nearest, e.g. 10 dp at density 2.75 is 27.5 + 0.5 = 28 px. For negative input the
        // cast truncates toward zero, so -10 dp gives -27.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机分辨率将dp转为px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Same computation as dp2px, so both return the same value for the same input.
        float scaleDensity = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scaleDensity + 0.5f);
    }


    /**
     * 根据手机分辨率将px转为dip
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Divides instead of multiplying, e.g. 100 px at density 3.0 is 33.33 + 0.5, cast to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机分辨率将px转为sp
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context,float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by the same density as px2dip, so it returns the same number as px2dip for the
        // same input.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机分辨率将sp转为px
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density exactly as dp2px does, so it returns the same number as dp2px.
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 正则表达式判断车牌号是否合法
     * @param plateNumber
     * @return
     */
    public static boolean checkPlateNumber(String plateNumber){
        // Pattern.matches needs the whole string to match: one character from the first bracket
        // class, then exactly six of A-Z or 0-9, seven characters in all; lowercase letters,
        // spaces or an eighth character fail.
        String regex = "^[\u4e00-\u9fa5|WJ]{1}[A-Z0-9]{6}$";
        return Pattern.matches(regex,plateNumber);
    }


    /**
     * 将金额数字转化成标准的金融金额格式
     * @param money
     * @return
     */
    public static String standardToStr(double money){
        // DecimalFormat "0.00" gives two decimals, with its default HALF_EVEN rounding and no
        // grouping, e.g. 1234567.891 becomes "1234567.89".
        String s = new DecimalFormat("0.00").format(money);
        // 反转后按段插入逗号,最后再反转回来
        String source = new StringBuilder(s).reverse().toString();
        // In the reversed string the first three characters are the two decimals and the point;
        // the loop then appends four-digit chunks, each followed by a comma.
        String substring = source.substring(0,3);

        for (int i = 3; i < source.length(); i++) {
            // flag is the start of the next chunk: 3, 7, 11 and so on. "98.7654321" gives
            // "98.7654," and then the short tail "321", so reversing yields "123,4567.89", which
            // is groups of four digits.
            int flag = 3+4*(i-3);
            if(flag+4>source.length()){
                substring += source.substring(flag,source.length());
                break;
            }
            substring += source.substring(flag,flag+4)+",";
        }
        // An integer part of exactly 4, 8 or more multiples of four digits leaves a comma after
        // the last full chunk; without this, 12345678.00 would come back as ",1234,5678.00".
        if(substring.endsWith(",")){
            substring = substring.substring(0,substring.length()-1);
        }
        // For negatives the minus sign lands after the last comma: -1234.5 builds "05.4321,-",
        // rewritten to "05.4321-", so the result is "-1234.50" and not "-,1234.50".
        if(substring.endsWith(",-")){
            substring = substring.substring(0,substring.length()-2)+"-";
        }

        return new StringBuilder(substring).reverse().toString();

    }


    /**
     * 去除小数点后面的2位
     * @param money
     * @return
     */
    public static String cutSpot(String money){
        // Keeps everything before the last '.', e.g. "1,234.50" becomes "1,234". A string with no
        // '.' makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return money.substring(0,money.lastIndexOf("."));
    }


    /**
     * 计算车位与输入车位的距离
     * @param startLatitude
     * @param startLongitude
     * @param endLatitude
     * @param endLongitude
     * @return
     */
    public static String getDistance(double startLatitude,double startLongitude,double endLatitude,double endLongitude){
        // calculateLineDistance gives the straight-line distance in metres between the two points,
        // not a route distance.
        double distance = AMapUtils.calculateLineDistance(new LatLng(startLatitude, startLongitude),
                new LatLng(endLatitude, endLongitude));

        String station;

        // Buckets: under 15 m gives a fixed label; 15 to under 1000 m gives truncated metres
        // (999.9 gives "999m"); 1000 m up to and including 500 km gives truncated kilometres (1999
        // gives "1km"); anything farther gives a fixed label.
        if (distance < 15) {
            station = "<15m";
        } else if (distance >= 15 && distance < 1000) {
            station = (int) distance + "m";
        } else if (distance >= 1000 && distance <= 500 * 1000) {
            station = (int) (distance / 1000) + "km";
        } else {
            station = ">500Km";
        }

        return station;
    }

    /**
     * 根据订单种类判断类型
     * @param type
     * @return
     */
    public static String getCarportType(int type){
        // Only 1 and 2 get their own labels; every other value, including 0 and negatives, gets
        // the all-day label.
        return type == 1 ? "日包" : type == 2 ? "夜包" : "全天";
    }

    /**
     * 将订单状态转换成文字
     * @param payStatus
     * @return
     */
    public static String getPayStatus(int payStatus){
        // 0 to 3 map to named states; any other value maps to the abnormal-order label.
        return payStatus == 0 ? "未支付" : payStatus == 1 ? "交易成功不可退款" : payStatus == 2 ? "交易成功可退款" : payStatus == 3 ? "交易取消" : "异常订单";
    }

    /**
     * 判断支付类型
     * @param type
     * @return
     */
    public static String getPayType(int type){
        // Any value other than 1 or 2 is labelled offline.
        return type == 1 ? "支付宝" : type == 2 ? "微信" : "线下";
    }

    /**
     * Values outside 1 to 5 fall back to the same abnormal-order label that getPayStatus uses.
     */
    public static String getReleaseManagerStatus(int releaseStatus) {
        // 发布状态(1.审核中 2.已发布 3. 已出租 4.取消发布 5.过期)
        return releaseStatus == 1 ? "审核中" : releaseStatus == 2 ? "已发布" : releaseStatus == 3 ? "已出租" : releaseStatus == 4 ? "取消" : releaseStatus == 5 ? "过期" : "异常订单";
    }

    /**
     * Values outside 0 to 2 get the abnormal-order label. Here 1 means paid, whereas in
     * getPayStatus 1 and 2 are two kinds of successful trade.
     */
    public static String getReleaseOrderStatus(int payStatus) {
        // 支付状态(0.未支付 1.已支付 2.失效)
        return payStatus == 0 ? "未支付" : payStatus == 1 ? "已支付" : payStatus == 2 ?  "失效" : "异常订单";
    }
}

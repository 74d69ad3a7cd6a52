package dorvoto.dorvoto_tinghuasuan.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Regular-expression checks of user input.
 */
public class REUtils {

    /** A mainland mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern PHONE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNo(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_NO.matcher(phone).matches();
    }
}

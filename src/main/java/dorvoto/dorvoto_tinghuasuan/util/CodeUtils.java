/*
 * Holds shared result-type strings and success/failure status codes as public static fields that
 * are not final.
 */
package dorvoto.dorvoto_tinghuasuan.util;

public class CodeUtils {

    public static String RESULT_TYPE = "0";
    public static String RESULT_STRING = "1";
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_FAILED = 2;
}

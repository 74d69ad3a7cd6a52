/*
 * Converts between characters and numeric or hexadecimal text. main is a console demo that prints
 * AscToString's output and a few sample values. stringToAscii writes each char as unpadded
 * lower-case hex. algorismToHEXString formats an int as upper-case hex padded to an even digit
 * count.
 */
package dorvoto.dorvoto_tinghuasuan.util;

public class CharToAsciiUtils {

    public static void main(String[] args) {

        AscToString();

        System.out.println(0+0);
        System.out.println(48+0);

        System.out.println((char)22307);
    }

    public static void AscToString(){
        String strArray = "22307 35806 24555 20048";
        // Each space-separated token is parsed as a decimal int and cast to char; a token that is
        // not a number throws NumberFormatException.
        String[] result = strArray.split(" ");
        for (int i = 0; i < result.length; i++) {
            System.out.println(result[i]+" "+(char)Integer.parseInt(result[i]));
        }
    }


    /**
     * Digits are not padded: "A1" gives "4131", but a char below 0x10 gives one digit, so the
     * output cannot be split back per char; a null value throws NullPointerException.
     */
    public static String stringToAscii(String value)
    {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if(i != chars.length - 1)
            {
                sbu.append(Integer.toHexString(chars[i]));
            }
            else {
                sbu.append(Integer.toHexString(chars[i]));
            }
        }
        return sbu.toString();
    }


    /***
     * 功能描述：10进制转换成16进制
     * @param algorism
     */

    public static String algorismToHEXString(int algorism)
    {
        String result = "";
        result = Integer.toHexString(algorism);

        // Odd lengths get one leading zero: 10 gives "a", then "0A"; 255 gives "FF". Negative
        // input keeps all eight two's-complement digits, e.g. -1 gives "FFFFFFFF".
        if(result.length() % 2 == 1)
        {
            result = "0" + result;
        }

        result = result.toUpperCase();

        return result;

    }

}

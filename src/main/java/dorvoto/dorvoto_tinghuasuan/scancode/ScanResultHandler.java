/*
 * Routes decoded QR text to the screen that handles it, chosen by markers found in the string. A
 * "blz=" marker is followed by a three-character business flag, compared against the constants at
 * the end of the class. The other layouts are "code=" with a short value, "bindNo=...&slaveId=..."
 * and "data...=carport&...cmd=1". mainActivityScan handles all of these layouts from the main
 * screen. The bind methods accept only the layouts their screens use, and start the net binding
 * screen for a result with request code 4.
 */
package dorvoto.dorvoto_tinghuasuan.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.carport.activity.BindBluetoothCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserNetCarportFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ScanCodeParkingActivity;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

/**
 * 描述：扫码统一处理
 */
public class ScanResultHandler {

    //UI在主界面
    public static void mainActivityScan(String str, Context context) {
        Log.i("jam", "mainActivityScan: "+str);
        // A blz string whose flag is neither "002" nor "003" starts nothing and shows no toast.
        // For example, "blz=002&code=P100" gives flag "002" and code "P100".
        if (str.contains("blz")) {
            String flag = str.substring(str.indexOf("blz=") + 4, str.indexOf("blz=") + 7);
            if (flag.equals(AUTO_PAY_PARK) || flag.equals(AUTO_PAY_CARPORT)) {    //无感知支付
                String code = str.substring(str.indexOf("code=") + 5);
                Intent gatePayIntent = new Intent(context, ScanCodeParkingActivity.class);
                gatePayIntent.putExtra("bizCode", flag).putExtra("code", code);
                context.startActivity(gatePayIntent);
            }
        } else {
            // Taken only when the text from "code=" onward is at most 11 characters, which is
            // "code=" plus up to six more. For example, "...?code=123456" leaves "code=123456" and
            // passes "123456" as ss.
            if (str.contains("code=") && str.substring(str.indexOf("code=")).length() <= 11) {   //门店扫码支付
                str = str.substring(str.indexOf("code="));
                if (str.length() >= 3) {
                    String code = str.substring(str.indexOf("=") + 1);
                    Intent gatePayIntent = new Intent(context, ScanCodeParkingActivity.class);
                    gatePayIntent.putExtra("ss", code);
                    context.startActivity(gatePayIntent);
                }
            } else if (str.contains("bindNo=") && str.indexOf("&slaveId") >= str.indexOf("bindNo=") + 7) {  //车位锁扫码绑定
                // Taken only when "&slaveId" follows "bindNo=". For
                // example, "bindNo=AB12&slaveId=7" gives bindNo "AB12" and slaveId "7".
                String bindNo = str.substring(str.indexOf("bindNo=") + 7, str.indexOf("&slaveId"));
                String slaveId = str.substring(str.indexOf("slaveId=") + 8);
                Intent bindCarlockIntent = new Intent(context, BindBluetoothCarlockActivity.class);
                bindCarlockIntent.putExtra("bind_no", bindNo);
                bindCarlockIntent.putExtra("slave_id", slaveId);
                context.startActivity(bindCarlockIntent);

            } else if (str.contains("data") && str.indexOf("&") > str.indexOf("=")) {   //绑定车位
                // carportCode lies between the first "=" and the first "&" of the whole text, and
                // cmd is everything after "cmd=". For example, "data=C001&cmd=1" gives "C001" and
                // cmd "1"; any other cmd starts nothing.
                String carportCode = str.substring(str.indexOf("=") + 1, str.indexOf("&"));
                String cmd = str.substring(str.indexOf("cmd=") + 4);
                if (cmd.equals("1")) {
                    Intent intent = new Intent(context, BindNetCarlockActivity.class);
                    intent.putExtra("carport_code", carportCode);
                    context.startActivity(intent);
                }
            } else {
                // Shown only when none of the blz, code=, bindNo= or data branches was taken.
                Toast.makeText(context, "未识别二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //蓝牙车位锁绑定页
    public static void bindBlueCarlockScan(String str, BindBluetoothCarlockActivity context) {

        // Same bindNo/slaveId layout as in mainActivityScan. Text without "bindNo=" followed by
        // "&slaveId" is ignored without feedback.
        if (str.contains("bindNo=") && str.indexOf("&slaveId") >= str.indexOf("bindNo=") + 7) {  //车位锁扫码绑定
            String bindNo = str.substring(str.indexOf("bindNo=") + 7, str.indexOf("&slaveId"));
            String slaveId = str.substring(str.indexOf("slaveId=") + 8);
            context.bindCarlock(false, bindNo, slaveId);
        }
    }

    //网络车位锁绑定页
    public static void bindNetCarlockScan(String str, UserNetCarportFragment fragment, Context context) {
        if (str.contains("blz")) {
            String flag = str.substring(str.indexOf("=") + 1, str.indexOf("&"));
        } else if (str.contains("data") && str.indexOf("&") > str.indexOf("=")) {    //绑定车位
            String carportCode = str.substring(str.indexOf("=") + 1, str.indexOf("&"));
            String cmd = str.substring(str.indexOf("cmd=") + 4);
            if (cmd.equals("1")) {
                Intent intent = new Intent(context, BindNetCarlockActivity.class);
                intent.putExtra("carport_code", carportCode);
                // The fragment starts the screen, so the result for request code 4 comes back to
                // the fragment's onActivityResult.
                fragment.startActivityForResult(intent, 4);
            }
        }
    }


    public static void bindNetCarlockScan(String str, Activity activity, Context context) {
        if (str.contains("blz")) {
            String flag = str.substring(str.indexOf("blz=") + 4, str.indexOf("blz=") + 7);
            if (flag.equals(BIND_NET_CARPORT)) {  //绑定车位
                // carportCode ends at the first "&" after "code=", and bindCode is everything
                // after "bind=". For example, "blz=005&code=C9&bind=B1" gives "C9" and "B1".
                String carportCode = str.substring(str.indexOf("code=") + 5, str.indexOf("&", str.indexOf("code=")));
                String bindCode = str.substring(str.indexOf("bind=") + 5);
                ToastUtil.showShort(activity,"扫码成功");
            }
        } else if (str.contains("data") && str.indexOf("&") > str.indexOf("=")) {    //绑定车位
            // Uses the same data layout and cmd check as mainActivityScan; here the activity
            // receives the request-code-4 result.
            String carportCode = str.substring(str.indexOf("=") + 1, str.indexOf("&"));
            String cmd = str.substring(str.indexOf("cmd=") + 4);
            if (cmd.equals("1")) {
                Intent intent = new Intent(context, BindNetCarlockActivity.class);
                intent.putExtra("carport_code", carportCode);
                activity.startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Business flags compared against the three characters that follow "blz=" in the scanned text.
     */
    public static final String GATE_PAY = "001";     //门店扫码支付
    public static final String AUTO_PAY_PARK = "002";    //无感知支付-车场
    public static final String AUTO_PAY_CARPORT = "003";      //无感知支付-车位
    public static final String BIND_BLUETOOTH_CARPORT = "004";     //绑定 蓝牙车位锁
    public static final String BIND_NET_CARPORT = "005";      //绑定 网络车位锁
    public static final String GET_COUPON = "006";      //领取首页免停一小时卡券


}

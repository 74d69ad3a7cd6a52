/*
 * Checks runtime permissions and calls the listener only when none of them is denied; otherwise
 * nothing happens and no request is made.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static void needPermission(Context context,OnPermissionGetListener listener, String[] permissions){
        List<Integer> indexs = new ArrayList<>();
        for(int i = 0;i < permissions.length;i++){
            if(ContextCompat.checkSelfPermission(context,permissions[i]) == PackageManager.PERMISSION_DENIED){
                indexs.add(i);
            }
        }

        // An empty permissions array counts as fully granted and triggers the listener.
        if(indexs.size() == 0){
            listener.OnPermissionGet();
        }
    }

    interface OnPermissionGetListener{
        void OnPermissionGet();
    }
}

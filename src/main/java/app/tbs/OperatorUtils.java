/*
 * Text helpers: one joins a reader's lines, the other names the SIM's carrier from the operator
 * code that TelephonyManager reports.
 */
package app.tbs;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.almeza.piano.base.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class OperatorUtils {

    /**
     * Lines are joined without separators, so "a\nb" comes back as "ab"; any read error is printed
     * and null is returned.
     */
    public static String readAll(InputStreamReader input) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(input);
            String str;
            // 按行读取字符串
            while ((str = bf.readLine()) != null)
                sb.append(str);

            //返回字符串
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取运营商的名称
     */
    public static String getOperatorName() {
        String operator = "无运营商";

        // With an empty operator code the default no-carrier label is returned at once.
        if (!hasSimCard(App.getInstance())) {
            return operator;
        }

        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the numeric operator code. Three fixed groups of codes map to
        // three carrier names, and any other code keeps the default: "46001" gives the first name,
        // while "45400" gives the default.
        String IMSI = telephonyManager.getSimOperator();
        if ("46001".equals(IMSI) || "46006".equals(IMSI) || "46009".equals(IMSI)) {
            operator = "中国联通";
        } else if ("46000".equals(IMSI) || "46002".equals(IMSI) || "46004".equals(IMSI) || "46007".equals(IMSI)) {
            operator = "中国移动";
        } else if ("46003".equals(IMSI) || "46005".equals(IMSI) || "46011".equals(IMSI)) {
            operator = "中国电信";
        }
        return operator;
    }

    private static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        return !TextUtils.isEmpty(operator);
    }


}

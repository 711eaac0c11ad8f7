/*
 * Registers push handling. It builds a b_2 from the application, two string values, the number
 * 1000, a new PushMessageHandler and an anonymous c_2, then passes it to d.a with true.
 */
package com.syronix.xiaolushizi.push;

import android.app.Application;

import com.baidu.homework.base.InitApplication;
import com.homework.lib_techain_push.b_2;
import com.homework.lib_techain_push.c_2;
import com.homework.lib_techain_push.d;
import com.syronix.xiaolushizi.CommonData;

public class PushUtils {

    public static void register(Application application) {
            // The anonymous c_2 returns CommonData's CUID while printing InitApplication's, the
            // fixed app id "pinyin" and grade 1, and leaves setSmallIcon empty.
            d.a(new b_2(application, "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY", 1000, new PushMessageHandler(), new c_2() {
                @Override
                public String getCuid() {
                    System.out.println("PUSH_SDK : Cuid == " + InitApplication.getCuid());
                    return CommonData.getCUID();
                }

                @Override
                public String getAppId() {
                    return "pinyin";
                }

                @Override
                public int getGradeId() {
                    return 1;
                }

                @Override
                public void setSmallIcon() {

                }
            }), true);
    }
}

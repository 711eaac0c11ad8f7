/*
 * Lists the outcomes passed to the pay callback, each with a numeric code and a display text;
 * getPaySource looks a status up by its code.
 */
package com.syronix.pay.pay;

import java.util.HashMap;

public enum PayResultStatus {
    PAY_SUCCESS(0, "支付成功"),
    PAY_FAIL(1, "支付失败"),
    PAY_CANCEL(2, "取消支付"),

    PAY_NOT_SUPPORT_PAT(4, "当前收银台sdk不支持这个支付方式"),
    PAY_EMPTY_PARAM(5, "支付参数为空"),
    PAY_FAIL_PARAM(6, "支付参数错误"),
    PAY_FAIL_CLIENT_NO_SUPPORT_API(7, "第三方sdk不支持支付api"),
    PAY_FAIL_CLIENT_NO_INSTALL(8, "第三方客户端未安装"),
    PAY_FAIL_SCHEME_IS_EMPTY(10, "缺少scheme"),
    PAY_FAIL_LOW_VERSION(11, "客户端版本太低"),
    PAY_FAIL_NET(12, "网络错误"),
    PAY_JD_NOTHING(13, "无操作"),
    PAY_ZFB_PUNISHED(40006, "isv.app-api-punished"),

    ;

    private int pos;
    private String text;

    PayResultStatus(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }

    /**
     * Mutates a shared constant; the handler uses this to carry the Alipay sub_code on
     * PAY_ZFB_PUNISHED.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Rebuilds the lookup map on every call. Unused codes, such as 3 or 9, fall back to PAY_FAIL.
     */
    public static PayResultStatus getPaySource(int pos) {
        HashMap<Integer, PayResultStatus> hashMap = new HashMap<>();
        for (PayResultStatus status : PayResultStatus.values()) {
            hashMap.put(status.getPos(), status);
        }
        if (hashMap.containsKey(pos)) {
            return hashMap.get(pos);
        }
        return PAY_FAIL;
    }
}

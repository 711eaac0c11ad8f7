/*
 * Names the place a payment was started from. The result handler decodes Message.arg1 with
 * getPaySource and sends the text to the analytics events.
 */
package com.syronix.pay.pay;

import java.util.HashMap;

public enum PaySource {
    PAY_DEFAULT(-1, "默认"),
    PAY_ACTIVATE_PLAN(0, "套餐页"),

    PAY_SINGLE_ORDER(1, "单次订单"),

    PAY_MONTH(4, "一对一包月"),
    PAY_RENEWALS(5, "包月续费"),
    PAY_TUTOR_FIRST_ORDER(6, "辅导首单订单"),
    PAY_TUTOR_TIMES_ORDER(7, "辅导包次订单"),
    PAY_COMPOSITION_GAME(8, "作文大赛出书订单"),


    ;

    private int pos;
    private String text;

    PaySource(int pos, String text) {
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
     * Scans every constant on each call. A pos that matches none, such as 2 or 3, returns
     * PAY_DEFAULT (-1).
     */
    public static PaySource getPaySource(int pos) {
        HashMap<Integer, PaySource> hashMap = new HashMap<>();
        for (PaySource source : PaySource.values()) {
            hashMap.put(source.getPos(), source);
        }
        if (hashMap.containsKey(pos)) {
            return hashMap.get(pos);
        }
        return PAY_DEFAULT;
    }
}

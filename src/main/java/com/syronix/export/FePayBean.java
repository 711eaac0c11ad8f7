package com.syronix.export;

/**
 * A pay order from a web page's cashier: the order's pay info, the pay channel and the pay source.
 */
public class FePayBean {
    private String payInfo;
    private int payChannel;
    private int paySource;

    public String getPayInfo() {
        return payInfo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getPaySource() {
        return paySource;
    }
}

/*
 * Serializable pay request that exposes its info string, channel number and source number through
 * getters only; no constructor or setter fills them.
 */
package com.syronix.export;

import java.io.Serializable;

/**
 * A page's pay request.
 */
public class FePayBean implements Serializable {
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

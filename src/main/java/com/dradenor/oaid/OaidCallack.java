package com.dradenor.oaid;

/**
 * Hears the result of an OAID request.
 */
public interface OaidCallack {
    void onComplete(OaidResult result);
}

/*
 * Immutable result that pairs a token with its provider and show values, all set once by the
 * constructor.
 */
package com.dradenor.api.entity;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class TokenLoginGetTokenStatus {
    public final int provider;
    public final String token;
    public final int show;

    public TokenLoginGetTokenStatus(int provider, String token, int show) {
        this.provider = provider;
        this.token = token;
        this.show = show;
    }
}

package com.dradenor.api.entity;

import java.util.List;

/**
 * Passport API result handed to ApiCore's callers.
 */
public class CheckOauthStatus {
    public final List<String> oauthList;

    public CheckOauthStatus(List<String> oauthList) {
        this.oauthList = oauthList;
    }
}

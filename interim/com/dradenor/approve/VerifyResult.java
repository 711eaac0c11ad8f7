/*
 * Interim (start issue): the members that the start's files call, until the issue that owns this
 * class lands on main (pay and one-key login, issue 9); then this file goes and the owner's copy is built.
 */
package com.dradenor.approve;

public class VerifyResult {
    private final int code;
    private final String content;
    private String secureNum;
    private int operator;
    private String zybss;
    private boolean newUser;

    public VerifyResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getSecureNum() {
        return secureNum;
    }

    public int getOperator() {
        return operator;
    }

    public String getZybss() {
        return zybss;
    }

    public boolean isNewUser() {
        return newUser;
    }
}

package com.dradenor.approve;

/**
 * Result of a one-key login step. code 0 is success; content carries the token or the SDK's
 * message, secureNum and operator the pre-login's masked number and carrier, zybss and newUser
 * the session that a token login gave.
 */
public class VerifyResult {
    private int code;
    private String content;
    private String secureNum = "";
    private int operator;
    private String zybss = "";
    private boolean newUser;

    public VerifyResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public VerifyResult(int code, String content, String secureNum, int operator) {
        this(code, content);
        this.secureNum = secureNum;
        this.operator = operator;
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

    public void setZybss(String zybss) {
        this.zybss = zybss;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}

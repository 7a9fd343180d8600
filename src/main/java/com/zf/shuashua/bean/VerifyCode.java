package com.zf.shuashua.bean;

/** Reply to an SMS code request; message is shown to the user. */
public class VerifyCode {
    /**
     * Branch on status; message is text for the user, not a code to test.
     */
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

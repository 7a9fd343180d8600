package com.zf.shuashua.bean;

/** A user as the follow and fans lists show them. */
public class Person {
    /**
     * Any field the reply leaves out stays at 0 or null.
     */
    private int id;
    private String name;
    private String signature;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getAvatar() {
        return avatar;
    }
}

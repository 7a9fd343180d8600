package com.zf.shuashua.bean;

/** Payload of the watch-log reply; the app keeps it but reads none of it. */
public class LogBean {
}

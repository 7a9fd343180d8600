package com.zf.shuashua.utils;

import java.util.regex.Pattern;

public class TextUtil {

    // A mainland China mobile number: 11 digits, 1 then 3-9.
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isMobile(String phone) {
        // null gives false, and the whole string must match, so spaces or a +86 prefix fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}

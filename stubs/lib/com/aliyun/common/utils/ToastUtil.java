// Stand-in for the Aliyun svideo SDK's ToastUtil, which no registry serves: toasts through android.widget.Toast.
package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Toast has only two lengths: up to two seconds is the short one. */
    public static void showToast(Context context, String text, int gravity, int durationMs) {
        Toast toast = Toast.makeText(context, text, durationMs <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}

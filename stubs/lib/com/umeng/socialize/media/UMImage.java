// Stand-in for the Umeng share SDK's UMImage, which no registry serves: an image given by drawable id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int drawableRes;

    public UMImage(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
    }
}

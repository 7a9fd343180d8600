package com.zf.shuashua.base;

import android.content.pm.PackageManager;

/** The base of the mine and message screens: BaseActivity plus the app's version name. */
public abstract class BaseActivity1 extends BaseActivity {

    public String getVersionName() {
        try {
            // Flags 0 are used because only versionName is read.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}

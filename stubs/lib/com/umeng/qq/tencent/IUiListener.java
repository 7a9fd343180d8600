// Stand-in for the Umeng-bundled QQ SDK's IUiListener, which no registry serves: the app only declares a field of it.
package com.umeng.qq.tencent;

public interface IUiListener {
}

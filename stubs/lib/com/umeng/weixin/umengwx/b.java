// Stand-in for the Umeng WeChat module's response type b, which no registry serves: a parameter type only.
package com.umeng.weixin.umengwx;

public class b {
}

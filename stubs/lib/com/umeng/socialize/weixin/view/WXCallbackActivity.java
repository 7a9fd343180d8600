// Stand-in for the Umeng WeChat module's WXCallbackActivity, which no registry serves: a plain Activity
// whose hooks WXEntryActivity overrides.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.weixin.umengwx.b;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        a(intent);
    }

    // Hands an incoming WeChat intent to Umeng's handler. The stand-in has no handler of its own,
    // so the subclass's WeChat API handles the intent.
    protected void a(Intent intent) {
    }

    // Receives the WeChat response from Umeng's handler.
    public void a(b resp) {
    }
}

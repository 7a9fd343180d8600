/*
 * Registers a PhoneStateListener for call-state changes when created and removes it when
 * destroyed. Each change becomes one dispatch call on the PhoneCallManager singleton.
 * PhoneCallManager starts and stops the service, and it offers no binding.
 */
package com.zf.shuashua.common;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * Watches the call state while it runs and reports it through PhoneCallManager.
 */
public class PhoneCallService extends Service {

    /**
     * Stays null when READ_PHONE_STATE was not granted at creation, which is why onDestroy checks
     * it before unregistering.
     */
    private TelephonyManager mTelephonyManager;

    // Created on the main thread, so its callbacks arrive there.
    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Any other state value is ignored, and the phone number argument is never read.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    PhoneCallManager.getInstance().dispatchIdle();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    PhoneCallManager.getInstance().dispatchOffHook();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    PhoneCallManager.getInstance().dispatchRinging();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Listening to the call state needs READ_PHONE_STATE; without it the service stays idle.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        if (mTelephonyManager != null) {
            // LISTEN_NONE removes the listener; without it the TelephonyManager would keep a
            // reference to this service after it is destroyed.
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Keeps one process-wide list of call listeners and starts or stops PhoneCallService. While it
 * runs, the service calls the package-private dispatch methods as the call state changes.
 * Listeners join with addCallListener and must leave with deleteCallListener, because the
 * singleton holds them strongly.
 */
package com.zf.shuashua.common;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs PhoneCallService and passes the phone's call state on to the registered listeners.
 */
public class PhoneCallManager {

    public interface CallListener {
        void onCallIdle();

        void onCallOffHook();

        void onCallRinging();
    }

    private static final PhoneCallManager INSTANCE = new PhoneCallManager();

    /**
     * Not synchronized, so add, delete and dispatch should all run on the main thread.
     */
    private final List<CallListener> mListeners = new ArrayList<>();

    public static PhoneCallManager getInstance() {
        return INSTANCE;
    }

    public void startService(Context context) {
        context.startService(new Intent(context, PhoneCallService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, PhoneCallService.class));
    }

    public void addCallListener(CallListener listener) {
        // Duplicates are skipped, so each listener is called at most once per state change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void deleteCallListener(CallListener listener) {
        mListeners.remove(listener);
    }

    // Called by PhoneCallService on the main thread. A copy is walked so a listener may unregister.
    void dispatchIdle() {
        for (CallListener listener : new ArrayList<>(mListeners)) {
            listener.onCallIdle();
        }
    }

    void dispatchOffHook() {
        for (CallListener listener : new ArrayList<>(mListeners)) {
            listener.onCallOffHook();
        }
    }

    void dispatchRinging() {
        for (CallListener listener : new ArrayList<>(mListeners)) {
            listener.onCallRinging();
        }
    }
}

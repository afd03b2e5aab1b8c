/*
 * Follows a phone call through broadcasts and reacts when it ends. An outgoing-call broadcast
 * marks the call as outgoing. Phone-state broadcasts set the static flags wasRinging and isOffHook
 * on RINGING and OFFHOOK; ringing shows the caller window when InCallConfig allows it, and pickup
 * dismisses it. On IDLE, updateCallState turns the flags into a call type and clears them. An
 * outgoing or answered call then goes to processCallOutcome, and any other type goes to
 * startCallFinish. The state is static, so it carries over between receiver instances across the
 * broadcasts of one call.
 */
package com.obtetix.lib.incall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixvonix.lib.CallerWindow;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.InCallConfig;
import com.ixvonix.lib.InCallConstants;
import com.ixvonix.lib.InCallManager;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.NetworkUtils;
import com.ixvonix.lib.PermissionUtils;
import com.obtetix.lib.incall.CallFinishActivity;
import com.obtetix.lib.incall.PermissionGuideActivity;

public class CallEventReceiver extends BroadcastReceiver {
    public static final int TYPE_OUTGOING = 1;
    public static final int TYPE_ANSWERED = 2;
    public static final int TYPE_MISSED = 3;
    /**
     * These are static, so their values survive from one broadcast to the next within the process.
     * callType starts at 0, which matches none of the three type constants.
     */
    private static boolean wasRinging = false;
    private static int callType;
    private static boolean isOffHook = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        this.getResultData();
        Log.e("CallEventReceiver", "recevier call");
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            // This is set early, and updateCallState may still overwrite it at IDLE based on the
            // flags.
            callType = CallEventReceiver.TYPE_OUTGOING;
            Log.e("phone number", phoneNumber);
        } else {
            // Either extra may be absent, giving null. A null state matches none of the three
            // branches, so the broadcast then does nothing more.
            final String number = intent.getStringExtra("incoming_number");
            String stateStr = intent.getStringExtra("state");
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
                Log.e("phone", "idle");
                if (PermissionUtils.needsExternalGuide(context)) {
                    PermissionGuideActivity.start(context, PermissionGuideActivity.PermissionType.PERMISSION_TYPE_EXTERNAL_GUIDE);
                }
                // Classification must come before the type check below. Example: RINGING then IDLE
                // leaves wasRinging true and isOffHook false, giving TYPE_MISSED and
                // startCallFinish. RINGING, OFFHOOK, IDLE gives TYPE_ANSWERED and
                // processCallOutcome.
                updateCallState();
                dismissCallerWindow(context);
                if ((callType == CallEventReceiver.TYPE_OUTGOING || callType == CallEventReceiver.TYPE_ANSWERED)) {
                    processCallOutcome();
                } else {
                    // This branch is also reached while callType is still 0, when IDLE arrives
                    // first in a fresh process.
                    startCallFinish(context, number);
                }

            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
                Log.e("pnone", "ring");
                wasRinging = true;
                boolean enable = InCallConfig.isEnabled();
                if (enable) {
                    CallerWindow.show(context, number);
                }
                Bundle bundle = new Bundle();
                // The logged event records whether the caller window was allowed to show.
                bundle.putBoolean("enable", enable);
                EventTracker.logEvent(context, "InCallReceiver", "", "enter", bundle);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
                Log.e("pnone", "off");
                isOffHook = true;
                dismissCallerWindow(context);
                if (wasRinging) {
                    onOffHookAfterRing(false);
                } else {
                    onOffHookWithoutRing(false);
                }

            }
        }

    }

    private void onOffHookWithoutRing(boolean isIdle) {

    }

    private void onOffHookAfterRing(boolean isIdle) {

    }

    /**
     * With neither flag set, callType keeps its previous value, for example TYPE_OUTGOING from an
     * outgoing-call broadcast. Both flags are cleared afterwards so the next call starts from
     * nothing.
     */
    private void updateCallState() {
        if (wasRinging && isOffHook) {
            callType = TYPE_ANSWERED;
        } else if (wasRinging && !isOffHook) {
            // Ring but no pickup - a miss
            callType = TYPE_MISSED;
        } else if (isOffHook && !wasRinging) {
            // Call Out
            callType = TYPE_OUTGOING;
        }
        wasRinging = false;
        isOffHook = false;
    }

    /**
     * Without a connection, the handler is called once after 3000 ms on the main looper, with no
     * second connectivity check. Either way it receives true.
     */
    private void processCallOutcome() {
        if (callType == TYPE_OUTGOING) {
            if (NetworkUtils.isConnected()) {
                Logger.e("network connected");
                onOffHookWithoutRing(true);
            } else {
                Logger.e("network not connected");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onOffHookWithoutRing(true);
                    }
                }, 3000);
            }
        } else {
            if (NetworkUtils.isConnected()) {
                onOffHookAfterRing(true);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onOffHookAfterRing(true);
                    }
                }, 3000);
            }
        }
    }

    private void dismissCallerWindow(Context context) {
        CallerWindow.dismiss(context);
    }

    /**
     * Opens the finish screen only when both InCallManager and InCallConfig report enabled. The
     * number travels as the intent action and the classified type as an extra.
     */
    private void startCallFinish(Context context, final String number) {
        if (InCallManager.getInstance().isEnabled(context) && InCallConfig.isEnabled()) {
            Intent intent = new Intent(context, CallFinishActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(number);
            intent.putExtra(InCallConstants.EXTRA_CALL_TYPE, callType);
            context.startActivity(intent);
        }
    }

}

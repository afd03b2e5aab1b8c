/*
 * Shows an alert asking the user to confirm forgetting the passcode, and passes the answer to two
 * receivers. One is the hosting component, picked up in onAttach when it implements
 * ForgetPasscodeListener; the other is the callback held by the AppLockManager singleton. Confirm
 * reports onForgetPasscodeConfirmed and onForgetPasscodeConfirm; cancel reports onCancel and
 * onForgetPasscodeCancel.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ForgetPasscodeDialog extends DialogFragment {

    public ForgetPasscodeListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the interface, the field keeps whatever was assigned to
        // it before, null by default, and the buttons then only reach the AppLockManager callback.
        if (context instanceof ForgetPasscodeListener) {
            this.listener = (ForgetPasscodeListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.forget_passcode);

        builder.setMessage(R.string.forget_passcode_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The host listener and the AppLockManager callback are both told, in
                        // that order, and either may be absent.
                        if (listener != null) {
                            listener.onForgetPasscodeConfirmed();
                        }
                        // The callback is looked up at click time rather than when the dialog is
                        // built, so the one set at that moment is the one notified.
                        AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
                        if (callback != null) {
                            callback.onForgetPasscodeConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
                        if (callback != null) {
                            callback.onForgetPasscodeCancel();
                        }
                    }
                });
        return builder.create();
    }

    public interface ForgetPasscodeListener {
        void onForgetPasscodeConfirmed();

        void onCancel();
    }
}

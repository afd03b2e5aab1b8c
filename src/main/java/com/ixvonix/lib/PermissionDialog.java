package com.ixvonix.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Explains that the app lock needs usage access and opens its settings page; the host activity
 * gets the result as request REQUEST_USAGE_ACCESS. A host that implements Listener hears when the
 * dialog is closed without going there.
 */
public class PermissionDialog extends DialogFragment {

    public static final int REQUEST_USAGE_ACCESS = 1101;

    public Listener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.app_lock_permission_title)
                .setMessage(R.string.app_lock_permission_message)
                .setPositiveButton(R.string.app_lock_permission_grant,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                requireActivity().startActivityForResult(intent,
                                        REQUEST_USAGE_ACCESS);
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPermissionDialogClosed();
                        }
                    }
                })
                .create();
    }

    public interface Listener {
        void onPermissionDialogClosed();
    }
}

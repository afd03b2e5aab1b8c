/*
 * A Dialog that carries a DialogStyle priority, starting at MinPriority, and reports its own
 * dismissal to the shared DialogManager, so the manager can advance when its current dialog
 * closes. The manager is told before the superclass dismiss runs.
 */
package com.ixvonix.lib;

import androidx.annotation.StyleRes;
import org.jetbrains.annotations.NotNull;

import android.app.Dialog;
import android.content.Context;

public final class PriorityDialog extends Dialog {
    
    public DialogStyle priority;

    public PriorityDialog(@NotNull Context context) {
        super(context);
        priority = DialogStyle.MinPriority;
    }

    public PriorityDialog(@NotNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        priority = DialogStyle.MinPriority;
    }

    @NotNull
    public final DialogStyle getPriority() {
        return this.priority;
    }

    /**
     * Only stores the value; this setter does not reorder dialogs the manager already holds.
     */
    public final void setPriority(@NotNull DialogStyle priority) {
        this.priority = priority;
    }

    @Override
    public void dismiss() {
        DialogManager manager = DialogManager.DialogManagerInstance.getInstance();
        // Let the manager move on when the dialog being dismissed is the one it tracks as current.
        if (manager.isCurrentDialog(this)) {
            manager.onCurrentDismissed();
        }

        // Runs whether or not this dialog was the manager's current one.
        super.dismiss();
    }

}

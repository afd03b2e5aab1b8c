/*
 * Shows folder titles as RecyclerView rows, each holding a read-only title and an inline editor,
 * and switches a row between them from the editing flag on its FolderItemInfo. startEditing sets
 * that flag and rebinds the row; onBindViewHolder then shows the editor, wires back-key, focus and
 * IME listeners, and keeps weak references to the editor and title views. A back key or the Done
 * action goes through commitEdit to saveTitle, which writes the text to the item and its folder
 * and returns the row to title mode, while losing focus returns to title mode without saving.
 * stopEditing ends editing from outside through the weak references and clears every item's flag.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.folder.Folder;
import com.obtetix.lib.cw.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FolderTitleAdapter extends RecyclerView.Adapter<FolderTitleAdapter.TitleViewHolder> {
    /**
     * -1 means no row is selected, since bound positions start at 0; onBindViewHolder compares
     * each position against it.
     */
    public int selectedPosition = -1;
    /**
     * Final and shared with callers; setItems, getItemCount, stopEditing and onBindViewHolder lock
     * on it while reading or replacing entries.
     */
    public final List<FolderItemInfo> items = new ArrayList<>();
    /**
     * While SCROLLING no row is drawn as selected; markSettling switches to SETTLING and rebinds
     * all rows so the selection can show again.
     */
    public ScrollState scrollState = ScrollState.IDLE;

    @Nullable
    public WeakReference<ItemClickListener> clickListener;

    /**
     * Set when a row is bound in editing mode and cleared by saveTitle and stopEditing; isEditing
     * reads it.
     */
    @Nullable
    public WeakReference<ExtendedEditText> editTextRef = null;
    public WeakReference<TextView> titleViewRef = null;

    public void refresh() {
        notifyDataSetChanged();
    }

    public void markSettling() {
        scrollState = ScrollState.SETTLING;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setClickListener(@Nullable ItemClickListener clickListener) {
        // A null argument is wrapped too, so the field is non-null afterwards and get() yields
        // null.
        this.clickListener = new WeakReference<>(clickListener);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ExtendedEditText titleEditor;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            titleEditor = itemView.findViewById(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.title_editor);
        }

        public static ExtendedEditText getTitleEditor(TitleViewHolder holder) {
            return holder.titleEditor;
        }

        public static TextView getTitleView(TitleViewHolder holder) {
            return holder.titleView;
        }

        public static TitleViewHolder create(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new TitleViewHolder(inflater.inflate(
                    com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.layout.layout_folder_title_text_tab,
                    parent, false));
        }

        /**
         * Clearing focus first means hiding never leaves focus on an invisible editor, and showing
         * always goes through a fresh requestFocus, which reaches the focus listener installed by
         * bindEditing.
         */
        private void setEditorVisible(boolean visible) {
            titleEditor.clearFocus();
            setViewVisible(titleEditor, visible);
            if (visible) {
                titleEditor.requestFocus();
            }
        }

        private void setTitleVisible(boolean visible) {
            setViewVisible(titleView, visible);
        }

        private void setViewVisible(@Nullable View view, boolean visible) {
            if (view != null) {
                // Hidden views are made INVISIBLE and keep their layout space, whereas stopEditing
                // uses GONE for the editor.
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public void hideEditor() {
            setEditorVisible(false);
            // Closes the soft keyboard tied to the editor's window; skipped when the service is
            // unavailable.
            InputMethodManager imm = (InputMethodManager) titleEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(titleEditor.getWindowToken(), 0);
            }
        }

        public void hideTitle() {
            setTitleVisible(false);
        }

        public void bindEditing(@Nullable CharSequence title,
                                @Nullable CharSequence hint,
                                @NonNull ExtendedEditText.OnBackKeyListener backKeyListener,
                                @NonNull View.OnFocusChangeListener focusChangeListener,
                                @NonNull TextView.OnEditorActionListener editorActionListener) {
            // Holders whose layout lacks the editor view are left unbound.
            if (titleEditor == null) {
                return;
            }

            titleEditor.setText(title);
            titleEditor.setHint(hint);

            titleEditor.setOnBackKeyListener(backKeyListener);
            titleEditor.setOnFocusChangeListener(focusChangeListener);
            titleEditor.setOnEditorActionListener(editorActionListener);
            titleEditor.setSelectAllOnFocus(true);
            titleEditor.setFocusable(true);
            // Adds the flags to the current input type rather than replacing it, so rebinding the
            // same holder gives the same result.
            titleEditor.setInputType(titleEditor.getInputType()
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // The blocking callback is installed only when this build flag is false.
            if (!BuildFlags.customSelectionDisabled) {
                // Blocks the text selection action mode
                titleEditor.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                        return false;
                    }

                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    public void onDestroyActionMode(ActionMode mode) {
                    }

                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }
                });
            }
        }

        public void setItemClickListener(@Nullable View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        public void bindTitle(@Nullable CharSequence title, @Nullable CharSequence hint, boolean selected) {
            if (titleView != null) {
                titleView.setText(title);
                titleView.setHint(hint);
                titleView.setSelected(selected);
            }
        }

        public void showEditor() {
            setEditorVisible(true);
        }

        public void showTitle() {
            setTitleVisible(true);
        }
    }

    public boolean isEditing() {
        // True only while a reference is held and its editor has not been collected.
        return editTextRef != null && editTextRef.get() != null;
    }

    /**
     * Each view is checked for a missing or collected reference, so this can run when no edit is
     * active; the editor's text is not saved.
     */
    public void stopEditing() {
        ExtendedEditText editText = null;
        if (editTextRef != null) {
            editText = editTextRef.get();
        }

        TextView titleView = null;
        if (titleViewRef != null) {
            titleView = titleViewRef.get();
        }

        if (editText != null) {
            editText.clearFocus();
            editText.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            editTextRef = null;
        }

        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }

        // Clears the flag on every item so later binds show titles only.
        synchronized (items) {
            for (int i = 0; i < items.size(); ++i) {
                FolderItemInfo item = items.get(i);
                if (item != null) {
                    item.editing = false;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // Computed once per bind and captured by the listeners below, so they see the selection
        // state from bind time, not from event time.
        boolean selected = scrollState != ScrollState.SCROLLING && position == selectedPosition;

        FolderItemInfo item;
        synchronized (items) {
            item = items.get(position);
        }

        holder.setIsRecyclable(true);
        if (item.editing) {
            holder.hideTitle();
            holder.bindEditing(item.title, item.hint, new ExtendedEditText.OnBackKeyListener() {
                @Override
                public boolean onBackKey() {
                    // Saves the typed text when the back key reaches the editor.
                    commitEdit(FolderTitleAdapter.this, holder, item);
                    return false;
                }
            }, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The keyboard request is posted to the view's queue so it runs after the
                        // focus change completes.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        });
                    } else {
                        // Losing focus leaves edit mode without saving: the row is redrawn with
                        // the item's stored title.
                        item.editing = false;
                        holder.hideEditor();
                        holder.bindTitle(item.title, item.hint, selected);
                        holder.showTitle();
                    }
                }
            }, new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action hides the keyboard and commits; other actions return
                    // false so they get default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                        commitEdit(FolderTitleAdapter.this, holder, item);
                        return true;
                    }

                    return false;
                }
            });
            holder.showEditor();
            // Weak references let stopEditing and isEditing reach this row's views without keeping
            // a recycled row alive.
            editTextRef = new WeakReference<>(holder.titleEditor);
            titleViewRef = new WeakReference<>(holder.titleView);
        } else {
            holder.hideEditor();
            holder.bindTitle(item.title, item.hint, selected);
            holder.showTitle();
        }

        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemClickListener clickListener = FolderTitleAdapter.getClickListener(FolderTitleAdapter.this) != null
                        ? FolderTitleAdapter.getClickListener(FolderTitleAdapter.this).get() : null;
                // Clicks are ignored while the title is being edited
                boolean canClick = holder.titleEditor.getVisibility() != View.VISIBLE && clickListener != null;
                if (canClick) {
                    // A click on the selected row is reported as onItemClick and a click on any
                    // other row as onItemLongClick, both with the position captured at bind.
                    if (selected) {
                        clickListener.onItemClick(v, position);
                    } else {
                        clickListener.onItemLongClick(v, position);
                    }
                }
            }
        });
    }

    public static void commitEdit(FolderTitleAdapter adapter, TitleViewHolder holder, FolderItemInfo item) {
        adapter.saveTitle(holder, item);
    }

    public static WeakReference<ItemClickListener> getClickListener(FolderTitleAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TitleViewHolder.create(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * The list is refilled in place under its lock, so the same list object stays in use, and then
     * every row is rebound.
     */
    public void setItems(@NonNull List<FolderItemInfo> items) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void startEditing(int position) {
        // An item already in edit mode is not rebound, so calling twice for one position notifies
        // only once.
        FolderItemInfo item = items.get(position);
        if (!item.editing) {
            item.editing = true;
            notifyItemChanged(position);
        }
    }

    public enum ScrollState {
        IDLE,
        SCROLLING,
        SETTLING
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Reads the editor text; a null Editable leaves the title null, and that null is then written
     * to the folder and the item.
     */
    private void saveTitle(@NonNull TitleViewHolder holder, @NonNull FolderItemInfo item) {
        String title = null;
        Editable text = TitleViewHolder.getTitleEditor(holder).getText();
        if (text != null) {
            title = text.toString();
        }

        // Only when the item has a folder: updates its name view, ends its name editing and stores
        // the title in its info.
        if (item.folder != null) {
            item.folder.mFolderName.setText(title);
            item.folder.doneEditingFolderName(true);
            item.folder.getInfo().setTitle(title);
        }

        // Leaving edit mode clears both weak references so isEditing returns false.
        item.editing = false;
        editTextRef = null;
        titleViewRef = null;
        item.title = title;

        holder.hideEditor();
        // The committed row is always shown as selected, whatever selectedPosition holds.
        holder.bindTitle(title, item.hint, true);
        holder.showTitle();
    }
}

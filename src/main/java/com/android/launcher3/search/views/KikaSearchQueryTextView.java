package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.CompletionInfo;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The query field of the search box. A completion the input method commits is passed on by its
 * position.
 */
public class KikaSearchQueryTextView extends AppCompatEditText {
    @Nullable
    private OnCommitCompletionListener commitCompletionListener;

    public KikaSearchQueryTextView(Context context) {
        super(context);
    }

    public KikaSearchQueryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaSearchQueryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommitCompletionListener(@Nullable OnCommitCompletionListener listener) {
        this.commitCompletionListener = listener;
    }

    @Override
    public void onCommitCompletion(CompletionInfo completion) {
        if (commitCompletionListener != null && completion != null) {
            commitCompletionListener.onCommitCompletion(completion.getPosition());
        }
    }

    public interface OnCommitCompletionListener {
        void onCommitCompletion(int position);
    }
}

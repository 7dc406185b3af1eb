/*
 * Keeps the message given at construction and, once onCreate has set the layout, writes it or the
 * default loading string into the text view; the back key follows the caller's flag, while outside
 * touches never close it.
 */
package com.beltatix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.beltatix.tools.R;
import com.beltatix.utils.StringUtils;

/**
 * Loading dialog: a spinner over a message. A null or empty message shows the default loading
 * text.
 */
public class DialogProgress extends Dialog {

    private final String msg;

    public DialogProgress(Context context, int themeResId, String msg, boolean cancelable) {
        super(context, themeResId);
        this.msg = msg;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        TextView msgTxt = findViewById(R.id.progress_msg_txt);
        // The text view exists only after setContentView, so the message is applied here rather
        // than in the constructor.
        msgTxt.setText(StringUtils.isEmpty(msg) ? getContext().getString(R.string.loading_txt) : msg);
    }
}

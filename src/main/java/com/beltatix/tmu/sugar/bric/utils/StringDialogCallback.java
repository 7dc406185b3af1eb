package com.beltatix.tmu.sugar.bric.utils;

import android.app.Activity;
import android.content.Context;

import com.beltatix.tools.R;
import com.beltatix.widgets.DialogProgress;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * StringCallback that shows a loading dialog while its request runs: from onBefore to onAfter.
 * The dialog needs an Activity; with any other context (or null) the request runs without it.
 */
public abstract class StringDialogCallback extends StringCallback {

    private final Context context;
    private DialogProgress dialog;

    public StringDialogCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new DialogProgress(context, R.style.dialog, null, false);
            dialog.show();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // A dialog of an activity that is already gone has lost its window and is left alone.
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

package com.beltatix.tmu.sugar.bric.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A DialogFragment whose content is a layout filled by the subclass. The setters return the dialog
 * so a caller can chain them and end with show(FragmentManager).
 */
public abstract class BaseSuperDialog extends DialogFragment {

    @LayoutRes
    protected int layoutId;
    @StyleRes
    protected int theme;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;

    public abstract void convertView(ViewHolder holder, BaseSuperDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("layout_id");
            theme = savedInstanceState.getInt("theme");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            // The caller's content listener can't be restored, so a recreated dialog closes.
            dismissAllowingStateLoss();
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layout_id", layoutId);
        outState.putInt("theme", theme);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    /**
     * The window is set up here, after the dialog exists: dim, outside-touch cancel, and either a
     * full-width sheet at the bottom or a centred box at 85% of the screen width.
     */
    @Override
    public void onStart() {
        super.onStart();
        setCancelable(outCancel);
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.gravity = Gravity.CENTER;
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 0 is clear, 1 fully dark.
     */
    public BaseSuperDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseSuperDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * Whether a tap outside the dialog, or the back key, closes it.
     */
    public BaseSuperDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseSuperDialog show(FragmentManager manager) {
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}

/*
 * Wires FavProductFragment's bottom button to onBtnClick with a debounced listener, and removes
 * that wiring on unbind.
 */
package com.renlezo.sugar.activity.user.favorite;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class FavProductFragment_ViewBinding implements Unbinder {
    private FavProductFragment target;

    private View tvBottomBtnView;

    public FavProductFragment_ViewBinding(final FavProductFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws when tv_bottom_btn is absent, naming onBtnClick in the error text.
        view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
        tvBottomBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws; the first call clears the listener and drops the view
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvBottomBtnView.setOnClickListener(null);
        tvBottomBtnView = null;
    }
}

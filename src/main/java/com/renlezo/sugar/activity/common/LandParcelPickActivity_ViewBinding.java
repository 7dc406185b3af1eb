/*
 * Binds LandParcelPickActivity's search field and bottom button to views found under a source
 * view, which defaults to the window's decor view. Clicks on the button are routed to onBtnClick,
 * and unbind clears these references once.
 */
package com.renlezo.sugar.activity.common;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LandParcelPickActivity_ViewBinding implements Unbinder {
    private LandParcelPickActivity target;

    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View view7f080464;

    @UiThread
    public LandParcelPickActivity_ViewBinding(LandParcelPickActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LandParcelPickActivity_ViewBinding(LandParcelPickActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
        target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
        view7f080464 = view;
        // DebouncingOnClickListener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LandParcelPickActivity target = this.target;
        // A second unbind throws instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etKeyword = null;

        view7f080464.setOnClickListener(null);
        view7f080464 = null;
    }
}

/*
 * Binds EditTextActivity's input field from a root view, defaulting to the window's decor view,
 * and nulls it on unbind, which may run only once.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class EditTextActivity_ViewBinding implements Unbinder {

    private EditTextActivity target;

    public EditTextActivity_ViewBinding(EditTextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditTextActivity_ViewBinding(EditTextActivity target, View source) {
        this.target = target;

        // Throws if et_input is missing from the layout or is not an EditText.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    }

    @Override
    public void unbind() {
        EditTextActivity target = this.target;
        // Nulling target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;
    }
}

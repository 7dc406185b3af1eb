/*
 * Connects MainActivity's tab-menu field to its view by id, and clears it on unbind.
 */
package com.renlezo.sugar.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.renlezo.sugar.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has another type.
    target.mTabMenuLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab_menu, "field 'mTabMenuLayout'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabMenuLayout = null;
  }
}

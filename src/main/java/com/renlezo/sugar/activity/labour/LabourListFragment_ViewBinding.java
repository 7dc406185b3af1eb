/*
 * Reads two colour resources into the fragment's int fields when binding. There are no views or
 * listeners to release, so unbind has nothing to do.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.renlezo.sugar.R;

public class LabourListFragment_ViewBinding implements Unbinder {
  @Deprecated
  public LabourListFragment_ViewBinding(LabourListFragment target, View source) {
    // Takes the context from the given view and delegates to the context-based constructor.
    this(target, source.getContext());
  }

  public LabourListFragment_ViewBinding(LabourListFragment target, Context context) {
    target.colorWhite = ContextCompat.getColor(context, R.color.white);
    target.colorDefault = ContextCompat.getColor(context, R.color.tab_item_default_color);
  }

  @Override
  public void unbind() {
  }
}

/*
 * Connects FactoryListActivity's etKeyword and recyclerView fields to views in its layout, and
 * clears them again in unbind.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class FactoryListActivity_ViewBinding implements Unbinder {
  private FactoryListActivity target;

  /**
   * Searches the window's decor view, so it only finds the views once the activity's content view
   * has been set.
   */
  public FactoryListActivity_ViewBinding(FactoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FactoryListActivity_ViewBinding(FactoryListActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has the wrong type, and names the field in the
    // message.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'etKeyword'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FactoryListActivity target = this.target;
    // unbind works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;
    target.recyclerView = null;
  }
}

/*
 * Generated binding that finds the RecyclerView into mRecyclerView for MediateDetailActivity, with
 * the window's decor view as the default root. unbind clears the field and throws
 * IllegalStateException if it is called a second time.
 */
package com.renlezo.sugar.activity.mediate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class MediateDetailActivity_ViewBinding implements Unbinder {
  private MediateDetailActivity target;

  @UiThread
  public MediateDetailActivity_ViewBinding(MediateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediateDetailActivity_ViewBinding(MediateDetailActivity target, View source) {
    this.target = target;

    // A missing R.id.recyclerview in the layout makes this throw when the activity is created.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediateDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

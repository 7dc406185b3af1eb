/*
 * Wires TransitOrderTrackActivity's views: it looks up the RecyclerView and the expand TextView,
 * then routes taps on that TextView to onBtnClick through a debouncing click listener. unbind
 * clears the fields and the listener, and can succeed only once.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransitOrderTrackActivity_ViewBinding implements Unbinder {
  private TransitOrderTrackActivity target;

  private View tvExpandBtnView;

  public TransitOrderTrackActivity_ViewBinding(TransitOrderTrackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransitOrderTrackActivity_ViewBinding(final TransitOrderTrackActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the tvExpandBtn field and the click handler; castView checks that the
    // view is a TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.tv_transit_order_track_expand_btn, "field 'tvExpandBtn' and method 'onBtnClick'");
    target.tvExpandBtn = Utils.castView(view, R.id.tv_transit_order_track_expand_btn, "field 'tvExpandBtn'", TextView.class);
    tvExpandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TransitOrderTrackActivity target = this.target;
    // target is nulled next, so calling unbind twice reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvExpandBtn = null;

    // Removes the click listener so the view no longer points back at the activity after
    // unbinding.
    tvExpandBtnView.setOnClickListener(null);
    tvExpandBtnView = null;
  }
}

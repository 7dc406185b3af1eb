/*
 * Binds FarmerListActivity's search box field and connects the bottom button to onBtnClick through
 * a debouncing listener, then clears both in unbind. The button view is kept so its listener can
 * be detached.
 */
package com.renlezo.sugar.activity.app;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * 蔗农列表
 */
public class FarmerListActivity_ViewBinding implements Unbinder {
  private FarmerListActivity target;

  private View tvBottomBtnView;

  public FarmerListActivity_ViewBinding(FarmerListActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public FarmerListActivity_ViewBinding(final FarmerListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming etKeyword if the layout lacks this view or its type differs.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FarmerListActivity target = this.target;
    // Calling unbind a second time fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    // Removes the click listener so the button no longer calls back into the activity.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}

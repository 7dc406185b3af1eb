/*
 * Connects ChainOrderDetailActivity to its layout. Each of four views is looked up in the source
 * view, the receipt image is also stored in the activity's ivPhoto field, and every one of the
 * four gets a debouncing listener that forwards to onBtnClick. References to those views are kept
 * so unbind can detach the listeners and release the activity.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ChainOrderDetailActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private ChainOrderDetailActivity target;

  private View ivPhotoView;
  private View contactMobileView;
  private View endAddressView;
  private View bottomBtnView;

  public ChainOrderDetailActivity_ViewBinding(ChainOrderDetailActivity target) {
    // Convenience form that searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChainOrderDetailActivity_ViewBinding(final ChainOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this description if the id is absent from
    // the layout, so every id listed here must exist in activity_chain_order_detail.
    view = Utils.findRequiredView(source, R.id.iv_transit_order_receipt_photo, "field 'ivPhoto' and method 'onBtnClick'");
    // The same view serves as both the bound field and a click target, so one lookup covers both.
    target.ivPhoto = Utils.castView(view, R.id.iv_transit_order_receipt_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transit_order_contact_mobile, "method 'onBtnClick'");
    contactMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transit_order_end_address, "method 'onBtnClick'");
    endAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChainOrderDetailActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field so the activity no longer holds the image view after unbinding.
    target.ivPhoto = null;

    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    contactMobileView.setOnClickListener(null);
    contactMobileView = null;
    endAddressView.setOnClickListener(null);
    endAddressView = null;
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }

}

/*
 * Wires a MerchantProfileUpdateActivity to its layout. The constructor looks up thirteen views by
 * id and stores them in the activity's fields. It also attaches a debouncing click listener to
 * nine views, and each listener forwards to the activity's onBtnClick with the clicked view. The
 * nine clickable views are kept here, so unbind can detach their listeners and clear every field
 * it set. Construct it once the content view exists, and call unbind at most once, since a second
 * call throws.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * Holds the activity from construction until unbind; a null value marks the bindings as already
 * cleared.
 */
public class MerchantProfileUpdateActivity_ViewBinding implements Unbinder {
  private MerchantProfileUpdateActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners; six of them have no field in
   * the activity, so this is the only reference to them.
   */
  private View idCardFrontView;
  private View idCardBackView;
  private View shopLogoView;
  private View categoryLayoutView;
  private View ssqLayoutView;
  private View idCardFrontRemoveView;
  private View idCardBackRemoveView;
  private View shopLogoRemoveView;
  private View bottomBtnView;

  /**
   * Uses the window's decor view as the search root, so every id below must already be in the
   * activity's content when this runs.
   */
  public MerchantProfileUpdateActivity_ViewBinding(MerchantProfileUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchantProfileUpdateActivity_ViewBinding(final MerchantProfileUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout change fails at bind time rather than as a later null.
    target.etMerchantName = Utils.findRequiredViewAsType(source, R.id.et_reg_merchant_name, "field 'etMerchantName'", EditText.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_reg_merchant_shop_name, "field 'etShopName'", EditText.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_reg_merchant_user, "field 'etContactName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_idcard_no, "field 'etIdCardNo'", EditText.class);
    target.tvSSQ = Utils.findRequiredViewAsType(source, R.id.tv_reg_merchant_ssq, "field 'tvSSQ'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_reg_address, "field 'etAddress'", EditText.class);
    target.tvMerchantType = Utils.findRequiredViewAsType(source, R.id.tv_reg_merchant_category, "field 'tvMerchantType'", TextView.class);
    target.layoutTypeFields = Utils.findRequiredViewAsType(source, R.id.layout_reg_merchant_type_fields, "field 'layoutTypeFields'", LinearLayout.class);
    target.etOpenBank = Utils.findRequiredViewAsType(source, R.id.et_reg_merchant_open_bank, "field 'etOpenBank'", EditText.class);
    target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_merchant_bank_card_no, "field 'etBankCardNo'", EditText.class);
    // Each image view is bound twice: first found as a plain view for the click listener, then
    // cast to ImageView for the field. The description string names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_reg_merchant_idcard_front, "field 'ivIdCardFront' and method 'onBtnClick'");
    target.ivIdCardFront = Utils.castView(view, R.id.iv_reg_merchant_idcard_front, "field 'ivIdCardFront'", ImageView.class);
    idCardFrontView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reg_merchant_idcard_back, "field 'ivIdCardBack' and method 'onBtnClick'");
    target.ivIdCardBack = Utils.castView(view, R.id.iv_reg_merchant_idcard_back, "field 'ivIdCardBack'", ImageView.class);
    idCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reg_merchant_shop_logo, "field 'ivLogo' and method 'onBtnClick'");
    target.ivLogo = Utils.castView(view, R.id.iv_reg_merchant_shop_logo, "field 'ivLogo'", ImageView.class);
    shopLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // From here on the views have no field in the activity and serve only as click sources. All of
    // them go to the same onBtnClick, which receives the view and so can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.layout_reg_merchant_category, "method 'onBtnClick'");
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reg_merchant_ssq, "method 'onBtnClick'");
    ssqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reg_merchant_idcard_front_remove_btn, "method 'onBtnClick'");
    idCardFrontRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reg_merchant_idcard_back_remove_btn, "method 'onBtnClick'");
    idCardBackRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reg_merchant_shop_logo_remove_btn, "method 'onBtnClick'");
    shopLogoRemoveView = view;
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
    // The field is read into a local and nulled first, so a second unbind hits the check above and
    // throws instead of clearing twice.
    MerchantProfileUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMerchantName = null;
    target.etShopName = null;
    target.etContactName = null;
    target.etIdCardNo = null;
    target.tvSSQ = null;
    target.etAddress = null;
    target.tvMerchantType = null;
    target.layoutTypeFields = null;
    target.etOpenBank = null;
    target.etBankCardNo = null;
    target.ivIdCardFront = null;
    target.ivIdCardBack = null;
    target.ivLogo = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so a view
    // that outlives the binding no longer forwards clicks to it.
    idCardFrontView.setOnClickListener(null);
    idCardFrontView = null;
    idCardBackView.setOnClickListener(null);
    idCardBackView = null;
    shopLogoView.setOnClickListener(null);
    shopLogoView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    ssqLayoutView.setOnClickListener(null);
    ssqLayoutView = null;
    idCardFrontRemoveView.setOnClickListener(null);
    idCardFrontRemoveView = null;
    idCardBackRemoveView.setOnClickListener(null);
    idCardBackRemoveView = null;
    shopLogoRemoveView.setOnClickListener(null);
    shopLogoRemoveView = null;
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}

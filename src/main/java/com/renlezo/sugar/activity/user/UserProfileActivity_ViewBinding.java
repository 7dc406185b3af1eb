/*
 * Binds UserProfileActivity's avatar image and nickname row with ButterKnife, sends clicks on both
 * through debouncing listeners to onBtnClick, and unbind detaches them once.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  private View avatarView;
  private View profileUserNameView;

  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // The avatar view is both a bound field and a click target, so it is looked up once and then
    // cast to ImageView. A different widget type at this id fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivAvatar' and method 'onBtnClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // The nickname row is only a click target and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.layout_profile_user_name, "method 'onBtnClick'");
    profileUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // A repeated unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;

    // Detaching the listeners drops their references to the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    profileUserNameView.setOnClickListener(null);
    profileUserNameView = null;
  }
}

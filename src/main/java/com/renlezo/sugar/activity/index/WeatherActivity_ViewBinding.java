/*
 * Links WeatherActivity's ivWeather field to its view. The constructor finds the view by id under
 * a root view. unbind clears the field and marks the binding as spent.
 */
package com.renlezo.sugar.activity.index;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // When no root is given, the window's decor view is searched, so the activity's content must
    // already be set or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherActivity_ViewBinding(WeatherActivity target, View source) {
    this.target = target;

    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind hits the check above and throws.
    this.target = null;

    target.ivWeather = null;
  }
}

/*
 * Connects WholeSaleActivity's annotated spinner field to its view: the constructor searches the
 * given root, or by default the window's decor view, for spin_kit and throws if it is missing or
 * of another type. unbind nulls the field and throws if called a second time.
 */
package com.valvalia.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.R;

public class WholeSaleActivity_ViewBinding implements Unbinder {
  private WholeSaleActivity target;

  @UiThread
  public WholeSaleActivity_ViewBinding(WholeSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WholeSaleActivity_ViewBinding(WholeSaleActivity target, View source) {
    this.target = target;

    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WholeSaleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}

/*
 * Binds the single annotated field of UnemployeedJobActivity, the spinKit loading view, from the
 * decor view or a given root, and clears it on unbind. A second unbind throws, because the first
 * one drops the target reference.
 */
package com.valvalia.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.R;

public class UnemployeedJobActivity_ViewBinding implements Unbinder {
  private UnemployeedJobActivity target;

  @UiThread
  public UnemployeedJobActivity_ViewBinding(UnemployeedJobActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnemployeedJobActivity_ViewBinding(UnemployeedJobActivity target, View source) {
    this.target = target;

    // Throws if spin_kit is missing or isn't a SpinKitView.
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnemployeedJobActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
  }
}

/*
 * Fills eight view fields of a ShoppingCartActivity from its inflated layout and sets them back to
 * null on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches any root it is given. Each binding holds one target, and once unbind
 * drops it, a second unbind throws.
 */
package com.valvalia.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // The decor view is the search root, so the activity's content view must already be set, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
    this.target = target;

    // Each lookup throws with an exception naming the field if the id is absent or its view isn't
    // of the stated class; the label string only feeds that message.
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.listShoopingCart = Utils.findRequiredViewAsType(source, R.id.listShoopingCart, "field 'listShoopingCart'", RecyclerView.class);
    target.lnr_empty_cart = Utils.findRequiredViewAsType(source, R.id.lnr_empty_cart, "field 'lnr_empty_cart'", LinearLayout.class);
    target.btnCheckOut = Utils.findRequiredViewAsType(source, R.id.btnCheckOut, "field 'btnCheckOut'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.linearlayoutbtnCheckout = Utils.findRequiredViewAsType(source, R.id.linearlayoutbtnCheckout, "field 'linearlayoutbtnCheckout'", LinearLayout.class);
    // The id imgBackshopCart is bound as a LinearLayout, so the view in the layout must be that
    // type or a subclass of it.
    target.imgBackshopCart = Utils.findRequiredViewAsType(source, R.id.imgBackshopCart, "field 'imgBackshopCart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKit = null;
    target.listShoopingCart = null;
    target.lnr_empty_cart = null;
    target.btnCheckOut = null;
    target.progressBar = null;
    target.imglogobook = null;
    target.linearlayoutbtnCheckout = null;
    target.imgBackshopCart = null;
  }
}

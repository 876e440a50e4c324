/*
 * Finds the checkout screen's coupon, prepaid-discount, payment web view and spinner views by id
 * and stores them in the activity. Clicks on the apply-coupon button are routed to the activity's
 * onViewClicked. That button's view is also kept in this object, so unbind can remove its listener
 * after the activity's fields are cleared.
 */
package com.valvalia.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.R;

/**
 * Binds the @BindView fields of CheckoutActivity and wires its @OnClick methods, as ButterKnife's generated code does.
 */
public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  /**
   * Kept here apart from target.btnApplyCoupan, because unbind nulls that field before it removes
   * the listener.
   */
  private View view_btnApplyCoupan;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    target.txtCoupanMessage = Utils.findRequiredViewAsType(source, R.id.txtCoupanMessage, "field 'txtCoupanMessage'", TextView.class);
    target.txtCoupanDiscount = Utils.findRequiredViewAsType(source, R.id.txtCoupanDiscount, "field 'txtCoupanDiscount'", TextView.class);
    target.layCoupanCode = Utils.findRequiredViewAsType(source, R.id.lay_coupan_code, "field 'layCoupanCode'", LinearLayout.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.imgCancel, "field 'imgCancel'", AppCompatButton.class);
    // Found without a type first, so the same view can take both the field and the click listener;
    // castView then throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.btnApplyCoupan, "field 'btnApplyCoupan' and method 'onViewClicked'");
    target.btnApplyCoupan = Utils.castView(view, R.id.btnApplyCoupan, "field 'btnApplyCoupan'", Button.class);
    view_btnApplyCoupan = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the activity method takes no argument.
        target.onViewClicked();
      }
    });
    target.linearlayoutprepaiddiscount = Utils.findRequiredViewAsType(source, R.id.linearlayoutprepaiddiscount, "field 'linearlayoutprepaiddiscount'", LinearLayout.class);
    target.paymentWebview = Utils.findRequiredViewAsType(source, R.id.payment_webview, "field 'paymentWebview'", WebView.class);
    target.lnrCoupan = Utils.findRequiredViewAsType(source, R.id.lnr_Coupan, "field 'lnrCoupan'", CardView.class);
    target.txtPrepaidMessage = Utils.findRequiredViewAsType(source, R.id.txtPrepaidMessage, "field 'txtPrepaidMessage'", TextView.class);
    target.txtPrepaidDiscount = Utils.findRequiredViewAsType(source, R.id.txtPrepaidDiscount, "field 'txtPrepaidDiscount'", TextView.class);
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCoupanMessage = null;
    target.txtCoupanDiscount = null;
    target.layCoupanCode = null;
    target.imgCancel = null;
    target.btnApplyCoupan = null;
    target.linearlayoutprepaiddiscount = null;
    target.paymentWebview = null;
    target.lnrCoupan = null;
    target.txtPrepaidMessage = null;
    target.txtPrepaidDiscount = null;
    target.spinKit = null;

    // Dropping the listener releases the anonymous class's reference to the activity; it runs only
    // on the first unbind, because the null check above throws on any later call.
    view_btnApplyCoupan.setOnClickListener(null);
    view_btnApplyCoupan = null;
  }
}

/*
 * Finds every view ProductDetailActivity needs under a root view and stores each one in the
 * activity's fields. It also attaches debounced click listeners to btnCatalog and btn_inq_new, and
 * both of them call onViewClicked. All binding happens in the constructor. unbind later nulls each
 * field and detaches both listeners, and it may run only once per binding. The two click views are
 * also kept in this class, because the target's fields are already cleared by the time their
 * listeners must be removed.
 */
package com.valvalia.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.R;

/**
 * Binds the @BindView fields of ProductDetailActivity and wires its @OnClick methods, as ButterKnife's generated code does.
 */
public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the activity. unbind sets it to null, and that null is the check
   * for a second unbind.
   */
  private ProductDetailActivity target;

  /**
   * Kept apart from target.btnCatalog so that unbind can still reach the view after it has cleared
   * the activity's fields.
   */
  private View view_btnCatalog;
  /**
   * Plays the same role as view_btnCatalog, for the btn_inq_new view.
   */
  private View view_btn_inq_new;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id below. Each lookup is required, so a layout missing one fails
   * here instead of leaving a null field to fail later.
   */
  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent or the view is not of the given class.
    target.add_wishlist_img = Utils.findRequiredViewAsType(source, R.id.add_wishlist_img, "field 'add_wishlist_img'", ImageView.class);
    target.txtproductname = Utils.findRequiredViewAsType(source, R.id.txtproductname, "field 'txtproductname'", TextView.class);
    target.viewpager_product_detail = Utils.findRequiredViewAsType(source, R.id.viewpager_product_detail, "field 'viewpager_product_detail'", ViewPager.class);
    target.viewPagerCountDots_product_detail = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots_product_detail, "field 'viewPagerCountDots_product_detail'", LinearLayout.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    target.viewPagerIndicator_product_detail = Utils.findRequiredViewAsType(source, R.id.viewPagerIndicator_product_detail, "field 'viewPagerIndicator_product_detail'", RelativeLayout.class);
    target.cart_minus_img = Utils.findRequiredViewAsType(source, R.id.cart_minus_img, "field 'cart_minus_img'", ImageView.class);
    target.cart_product_quantity_txt = Utils.findRequiredViewAsType(source, R.id.cart_product_quantity_txt, "field 'cart_product_quantity_txt'", TextView.class);
    target.cart_plus_img = Utils.findRequiredViewAsType(source, R.id.cart_plus_img, "field 'cart_plus_img'", ImageView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.qty, "field 'qty'", TextView.class);
    target.lnrAtrribute = Utils.findRequiredViewAsType(source, R.id.lnrAtrribute, "field 'lnrAtrribute'", LinearLayout.class);
    target.toolbarproductDetails = Utils.findRequiredViewAsType(source, R.id.toolbarproductDetails, "field 'toolbarproductDetails'", Toolbar.class);
    target.txtShortDescription = Utils.findRequiredViewAsType(source, R.id.txtShortDescription, "field 'txtShortDescription'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webViewSort = Utils.findRequiredViewAsType(source, R.id.webViewSort, "field 'webViewSort'", WebView.class);
    target.reviews = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'reviews'", TextView.class);
    target.reviewsList = Utils.findRequiredViewAsType(source, R.id.reviews_list, "field 'reviewsList'", RecyclerView.class);
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", NestedScrollView.class);
    target.blockReviews = Utils.findRequiredViewAsType(source, R.id.block_reviews, "field 'blockReviews'", RelativeLayout.class);
    target.btnLayCatalog = Utils.findRequiredViewAsType(source, R.id.btnLayCatalog, "field 'btnLayCatalog'", LinearLayout.class);
    // The view is first looked up untyped because it serves both as a field and as a click source.
    // The description names both uses, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btnCatalog, "field 'btnCatalog' and method 'onViewClicked'");
    target.btnCatalog = Utils.castView(view, R.id.btnCatalog, "field 'btnCatalog'", Button.class);
    view_btnCatalog = view;
    // DebouncingOnClickListener ignores further clicks until the reset posted by the first click
    // has run on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnr_shor_desc = Utils.findRequiredViewAsType(source, R.id.lnr_shor_desc, "field 'lnr_shor_desc'", LinearLayout.class);
    target.lnr_long_desc = Utils.findRequiredViewAsType(source, R.id.lnr_long_desc, "field 'lnr_long_desc'", LinearLayout.class);
    target.shorview = Utils.findRequiredViewAsType(source, R.id.shorview, "field 'shorview'", View.class);
    target.longview = Utils.findRequiredViewAsType(source, R.id.longview, "field 'longview'", View.class);
    // Uses the same two-step lookup as btnCatalog. Both listeners pass the clicked view p0 to the
    // same onViewClicked method.
    view = Utils.findRequiredView(source, R.id.btn_inq_new, "field 'btnInqNew' and method 'onViewClicked'");
    // The inquiry control is bound as an ImageView, not a Button. castView throws if the layout
    // declares a view that is not of that class.
    target.btnInqNew = Utils.castView(view, R.id.btn_inq_new, "field 'btnInqNew'", ImageView.class);
    view_btn_inq_new = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lastAddToCartButton = Utils.findRequiredViewAsType(source, R.id.lastAddToCartButton, "field 'lastAddToCartButton'", LinearLayout.class);
    target.btnlastInquity = Utils.findRequiredViewAsType(source, R.id.btnlastInquity, "field 'btnlastInquity'", LinearLayout.class);
    target.listAttribute = Utils.findRequiredViewAsType(source, R.id.listAttribute, "field 'listAttribute'", RecyclerView.class);
    target.btnInquiry = Utils.findRequiredViewAsType(source, R.id.btnInquiry, "field 'btnInquiry'", Button.class);
    target.linearlayoutmainviewpager = Utils.findRequiredViewAsType(source, R.id.linearlayoutmainviewpager, "field 'linearlayoutmainviewpager'", RelativeLayout.class);
    target.videoWebView = Utils.findRequiredViewAsType(source, R.id.videoWebView, "field 'videoWebView'", WebView.class);
    target.cardVideoWebView = Utils.findRequiredViewAsType(source, R.id.cardVideoWebView, "field 'cardVideoWebView'", CardView.class);
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.txtlongdesc = Utils.findRequiredViewAsType(source, R.id.txtlongdesc, "field 'txtlongdesc'", TextView.class);
    target.txtShortDesColor = Utils.findRequiredViewAsType(source, R.id.txtShortDesColor, "field 'txtShortDesColor'", TextView.class);
    target.txtLongdsColor = Utils.findRequiredViewAsType(source, R.id.txtLongdsColor, "field 'txtLongdsColor'", TextView.class);
    target.txtRemainingTime = Utils.findRequiredViewAsType(source, R.id.txtRemainingTime, "field 'txtRemainingTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null, so the activity no longer refers to these views after
    // unbinding.
    target.add_wishlist_img = null;
    target.txtproductname = null;
    target.viewpager_product_detail = null;
    target.viewPagerCountDots_product_detail = null;
    target.tabDots = null;
    target.viewPagerIndicator_product_detail = null;
    target.cart_minus_img = null;
    target.cart_product_quantity_txt = null;
    target.cart_plus_img = null;
    target.qty = null;
    target.lnrAtrribute = null;
    target.toolbarproductDetails = null;
    target.txtShortDescription = null;
    target.webView = null;
    target.webViewSort = null;
    target.reviews = null;
    target.reviewsList = null;
    target.mainlayout = null;
    target.blockReviews = null;
    target.btnLayCatalog = null;
    target.btnCatalog = null;
    target.spinKit = null;
    target.progressBar = null;
    target.lnr_shor_desc = null;
    target.lnr_long_desc = null;
    target.shorview = null;
    target.longview = null;
    target.btnInqNew = null;
    target.lastAddToCartButton = null;
    target.btnlastInquity = null;
    target.listAttribute = null;
    target.btnInquiry = null;
    target.linearlayoutmainviewpager = null;
    target.videoWebView = null;
    target.cardVideoWebView = null;
    target.imglogobook = null;
    target.txtlongdesc = null;
    target.txtShortDesColor = null;
    target.txtLongdsColor = null;
    target.txtRemainingTime = null;

    // The anonymous listeners capture target, so removing them stops the views from referring back
    // to the activity.
    view_btnCatalog.setOnClickListener(null);
    view_btnCatalog = null;

    view_btn_inq_new.setOnClickListener(null);
    view_btn_inq_new = null;
  }
}

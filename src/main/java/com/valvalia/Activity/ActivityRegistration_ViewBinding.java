/*
 * Looks up each view of the registration screen by id in a given root view and stores it in the
 * matching field of the activity, then clears those fields again on unbind. Binding happens once,
 * in a constructor, and the instance holds the activity until unbind drops it, so unbind can
 * succeed only once.
 */
package com.valvalia.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.R;

/**
 * Binds the @BindView fields of ActivityRegistration, as ButterKnife's generated code does.
 */
public class ActivityRegistration_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set by the constructor and nulled by unbind, which
   * uses the null to detect a second call.
   */
  private ActivityRegistration target;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the activity's
   * content; call it after setContentView.
   */
  @UiThread
  public ActivityRegistration_ViewBinding(ActivityRegistration target) {
    // Delegates to the two-argument constructor, so both constructors bind exactly the same
    // fields.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below uses ButterKnife's findRequiredViewAsType, which throws
   * IllegalStateException naming the quoted field if the id is absent from source or the view is
   * not of the given class, so one missing or mistyped view in the layout stops the whole binding.
   */
  @UiThread
  public ActivityRegistration_ViewBinding(final ActivityRegistration target, View source) {
    this.target = target;

    // The quoted text only appears in that exception's message; it has no effect on which view is
    // found.
    target.imglogobook = Utils.findRequiredViewAsType(source, R.id.imglogobook, "field 'imglogobook'", ImageView.class);
    target.edt_mobileno_for_user = Utils.findRequiredViewAsType(source, R.id.edt_mobileno_for_user, "field 'edt_mobileno_for_user'", EditText.class);
    target.btnSubmit_Otp = Utils.findRequiredViewAsType(source, R.id.btnSubmit_Otp, "field 'btnSubmit_Otp'", Button.class);
    target.mainLnrValue = Utils.findRequiredViewAsType(source, R.id.mainLnrValue, "field 'mainLnrValue'", LinearLayout.class);
    target.edt_emailforuser = Utils.findRequiredViewAsType(source, R.id.edt_emailforuser, "field 'edt_emailforuser'", EditText.class);
    target.edt_verify_otp = Utils.findRequiredViewAsType(source, R.id.edt_verify_otp, "field 'edt_verify_otp'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    target.edt_confirm_password = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edt_confirm_password'", EditText.class);
    // The field name and the layout id differ here: spinKit is bound from the id spin_kit.
    target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    target.btnSubmit_New_User = Utils.findRequiredViewAsType(source, R.id.btnSubmit_New_User, "field 'btnSubmit_New_User'", Button.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_store_name = Utils.findRequiredViewAsType(source, R.id.edt_store_name, "field 'edt_store_name'", EditText.class);
    target.edt_store_url = Utils.findRequiredViewAsType(source, R.id.edt_store_url, "field 'edt_store_url'", EditText.class);
    target.edt_city = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edt_city'", EditText.class);
    target.edt_State = Utils.findRequiredViewAsType(source, R.id.edt_State, "field 'edt_State'", EditText.class);
    target.edt_Pincode = Utils.findRequiredViewAsType(source, R.id.edt_Pincode, "field 'edt_Pincode'", EditText.class);
    target.edt_gst_pan = Utils.findRequiredViewAsType(source, R.id.edt_gst_pan, "field 'edt_gst_pan'", EditText.class);
    target.input_name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'input_name'", TextInputLayout.class);
    target.input_store_name = Utils.findRequiredViewAsType(source, R.id.input_store_name, "field 'input_store_name'", TextInputLayout.class);
    target.input_store_url = Utils.findRequiredViewAsType(source, R.id.input_store_url, "field 'input_store_url'", TextInputLayout.class);
    target.input_email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'input_email'", TextInputLayout.class);
    target.input_gst_pan = Utils.findRequiredViewAsType(source, R.id.input_gst_pan, "field 'input_gst_pan'", TextInputLayout.class);
    target.input_city = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'input_city'", TextInputLayout.class);
    target.input_state = Utils.findRequiredViewAsType(source, R.id.input_state, "field 'input_state'", TextInputLayout.class);
    target.lay_address = Utils.findRequiredViewAsType(source, R.id.lay_address, "field 'lay_address'", LinearLayout.class);
    target.lay_address_pin = Utils.findRequiredViewAsType(source, R.id.lay_address_pin, "field 'lay_address_pin'", LinearLayout.class);
    target.lay_edt_name = Utils.findRequiredViewAsType(source, R.id.lay_edt_name, "field 'lay_edt_name'", LinearLayout.class);
    target.lay_store_name = Utils.findRequiredViewAsType(source, R.id.lay_store_name, "field 'lay_store_name'", LinearLayout.class);
    target.lay_gst = Utils.findRequiredViewAsType(source, R.id.lay_gst, "field 'lay_gst'", LinearLayout.class);
    // txtAddress is bound as an EditText despite its prefix; changing that layout widget to a
    // plain TextView would make this lookup throw.
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", EditText.class);
    target.input_pincode = Utils.findRequiredViewAsType(source, R.id.input_pincode, "field 'input_pincode'", TextInputLayout.class);
    target.input_address = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'input_address'", TextInputLayout.class);
    // store_url is a TextView and is separate from edt_store_url above, so the layout must hold
    // both ids.
    target.store_url = Utils.findRequiredViewAsType(source, R.id.store_url, "field 'store_url'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Subclasses that override unbind must call this one, as the CallSuper annotation marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any field is touched, so a second unbind throws
    // instead of acting on an activity that is no longer bound.
    ActivityRegistration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, one for one; a field added to the constructor
    // must also be cleared here, or the activity still holds that view after unbind.
    target.imglogobook = null;
    target.edt_mobileno_for_user = null;
    target.btnSubmit_Otp = null;
    target.mainLnrValue = null;
    target.edt_emailforuser = null;
    target.edt_verify_otp = null;
    target.edt_password = null;
    target.edt_confirm_password = null;
    target.spinKit = null;
    target.btnSubmit_New_User = null;
    target.edt_name = null;
    target.edt_store_name = null;
    target.edt_store_url = null;
    target.edt_city = null;
    target.edt_State = null;
    target.edt_Pincode = null;
    target.edt_gst_pan = null;
    target.input_name = null;
    target.input_store_name = null;
    target.input_store_url = null;
    target.input_email = null;
    target.input_gst_pan = null;
    target.input_city = null;
    target.input_state = null;
    target.lay_address = null;
    target.lay_address_pin = null;
    target.lay_edt_name = null;
    target.lay_store_name = null;
    target.lay_gst = null;
    target.txtAddress = null;
    target.input_pincode = null;
    target.input_address = null;
    target.store_url = null;
    target.progressBar = null;
  }
}

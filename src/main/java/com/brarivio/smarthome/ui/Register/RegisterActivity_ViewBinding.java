/*
 * Wires RegisterActivity's view fields to the views found under a source view, and later clears
 * them. The constructor must run first, on the UI thread, once the layout holding these ids is in
 * place. unbind then nulls exactly the fields the constructor set and drops the activity
 * reference.
 */
package com.brarivio.smarthome.ui.Register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the ten annotated views of RegisterActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order, so if one throws, the fields before it stay set and those after
    // it stay unassigned.
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_register_checkcode, "field 'etCheckCode'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etPassword'", EditText.class);
    target.ivShowPassword = Utils.findRequiredViewAsType(source, R.id.iv_register_showPassword, "field 'ivShowPassword'", ImageView.class);
    target.btnCheckcode = Utils.findRequiredViewAsType(source, R.id.btn_register_checkCode, "field 'btnCheckcode'", Button.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register_register, "field 'btnRegister'", Button.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_register_check, "field 'ivCheck'", ImageView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvAgreement'", TextView.class);
    // The iv_return id is also bound by the other screens' binders, and each lookup searches only
    // this source view's tree.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor assigned, so the activity keeps none of these views and
    // any later use sees null.
    target.etCheckCode = null;
    target.etPhone = null;
    target.etPassword = null;
    target.ivShowPassword = null;
    target.btnCheckcode = null;
    target.btnRegister = null;
    target.ivCheck = null;
    target.tvAgreement = null;
    target.ivReturn = null;
    target.progress = null;

    // Done after the fields are cleared, so the binder ends holding no reference to the activity.
    this.target = null;
  }
}

package com.brarivio.smarthome.ui.Login;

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
 * Binds the ten annotated views of LoginActivity to its fields. Each lookup fails at construction
 * if the id is missing from the layout or the view has another type.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_login_forget, "field 'tvForget'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tvRegister'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'btnLogin'", Button.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_login_showPassword, "field 'ivShow'", ImageView.class);
    target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_login_qq, "field 'ivQq'", ImageView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_login_wx, "field 'ivWx'", ImageView.class);
    target.ivZfb = Utils.findRequiredViewAsType(source, R.id.iv_login_zfb, "field 'ivZfb'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etPassword = null;
    target.tvForget = null;
    target.tvRegister = null;
    target.btnLogin = null;
    target.ivShow = null;
    target.ivQq = null;
    target.ivWx = null;
    target.ivZfb = null;
    target.progress = null;

    this.target = null;
  }
}

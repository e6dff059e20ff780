package com.brarivio.smarthome.ui.Setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the four annotated views of NewUserNameActvity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class NewUserNameActvity_ViewBinding<T extends NewUserNameActvity> implements Unbinder {
  protected T target;

  @UiThread
  public NewUserNameActvity_ViewBinding(T target, View source) {
    this.target = target;

    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_changeUserName, "field 'etUserName'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_changeUserName_save, "field 'btnNext'", Button.class);
    // btnReturn is declared as plain View, so no typed lookup is needed.
    target.btnReturn = Utils.findRequiredView(source, R.id.iv_return, "field 'btnReturn'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUserName = null;
    target.btnNext = null;
    target.btnReturn = null;
    target.tvTitle = null;

    this.target = null;
  }
}

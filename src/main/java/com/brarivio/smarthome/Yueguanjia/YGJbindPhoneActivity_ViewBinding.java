/*
 * Connects the SMS verification screen's four views to its fields and clears them again. The
 * constructor finds each view by id under the source view and casts it to the field's type, and it
 * fails with the field's name if a view is missing or of another type. unbind sets the same fields
 * to null and then drops the target, so a second unbind throws IllegalStateException.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

public class YGJbindPhoneActivity_ViewBinding<T extends YGJbindPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YGJbindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_YGJ_bindPhone, "field 'etCheckCode'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTittle = null;
    target.ivReturn = null;
    target.etCheckCode = null;
    target.btnNext = null;

    this.target = null;
  }
}

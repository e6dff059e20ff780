package com.brarivio.smarthome.Yueguanjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the three annotated views of YGJwifiResultActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class YGJwifiResultActivity_ViewBinding<T extends YGJwifiResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YGJwifiResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTittle = null;
    target.btnNext = null;

    this.target = null;
  }
}

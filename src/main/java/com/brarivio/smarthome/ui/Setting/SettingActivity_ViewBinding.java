package com.brarivio.smarthome.ui.Setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the four annotated views of SettingActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_setting_passWord, "field 'llPassword'", LinearLayout.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_setting_userName, "field 'llUserName'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.llPassword = null;
    target.llUserName = null;

    this.target = null;
  }
}

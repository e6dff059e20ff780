package com.brarivio.smarthome.ui.Control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the seven annotated views of YueguanjiaControlActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class YueguanjiaControlActivity_ViewBinding<T extends YueguanjiaControlActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YueguanjiaControlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_yueguanjiacontrol_bg, "field 'rl_bg'", RelativeLayout.class);
    target.ivBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_back'", ImageView.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.activity_yueguanjia_control, "field 'rvActivity'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.rl_bg = null;
    target.ivBtn = null;
    target.ivRight = null;
    target.iv_back = null;
    target.rvActivity = null;
    target.tvState = null;

    this.target = null;
  }
}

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
 * Binds the four annotated views of YGJwifiWaitingActivty to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class YGJwifiWaitingActivty_ViewBinding<T extends YGJwifiWaitingActivty> implements Unbinder {
  protected T target;

  @UiThread
  public YGJwifiWaitingActivty_ViewBinding(T target, View source) {
    this.target = target;

    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_wificonfig_loading, "field 'ivLoading'", ImageView.class);
    target.ivRetuern = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivRetuern'", ImageView.class);
    target.btnReconfig = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnReconfig'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLoading = null;
    target.ivRetuern = null;
    target.btnReconfig = null;
    target.tvTitle = null;

    this.target = null;
  }
}

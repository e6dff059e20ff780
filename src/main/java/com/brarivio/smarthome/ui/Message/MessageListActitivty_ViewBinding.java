package com.brarivio.smarthome.ui.Message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the two annotated views of MessageListActitivty to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class MessageListActitivty_ViewBinding<T extends MessageListActitivty> implements Unbinder {
  protected T target;

  @UiThread
  public MessageListActitivty_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitile = null;
    target.ivReturn = null;

    this.target = null;
  }
}

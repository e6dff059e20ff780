package com.brarivio.smarthome.ui.SceneAll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the three annotated views of SceneAllACtivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class SceneAllACtivity_ViewBinding<T extends SceneAllACtivity> implements Unbinder {
  protected T target;

  @UiThread
  public SceneAllACtivity_ViewBinding(T target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'edit'", TextView.class);
    target.retu = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'retu'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit = null;
    target.retu = null;
    target.tvTitle = null;

    this.target = null;
  }
}

package com.brarivio.smarthome.ui.SceneAll;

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
 * Binds the four annotated views of SceneMoreActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class SceneMoreActivity_ViewBinding<T extends SceneMoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SceneMoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_sceneMore_delete, "field 'll_delete'", LinearLayout.class);
    target.mSceneMore = Utils.findRequiredViewAsType(source, R.id.ll_sceneMore, "field 'mSceneMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.ll_delete = null;
    target.mSceneMore = null;

    this.target = null;
  }
}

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
 * Binds the five annotated views of SceneSettingActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class SceneSettingActivity_ViewBinding<T extends SceneSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SceneSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_sceneSetting_delete, "field 'llDelete'", LinearLayout.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_sceneSetting_tongzhi, "field 'llMessage'", LinearLayout.class);
    target.tvMessageStat = Utils.findRequiredViewAsType(source, R.id.tv_sceneSetting_state, "field 'tvMessageStat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.llDelete = null;
    target.llMessage = null;
    target.tvMessageStat = null;

    this.target = null;
  }
}

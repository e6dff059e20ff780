package com.brarivio.smarthome.ui.AddScene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the four annotated views of AddSceneActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class AddSceneActivity_ViewBinding<T extends AddSceneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddSceneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvScene = Utils.findRequiredViewAsType(source, R.id.lv_scene_add, "field 'lvScene'", ListView.class);
    target.btnAddScene = Utils.findRequiredViewAsType(source, R.id.bt_scene_add_new, "field 'btnAddScene'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.lvScene = null;
    target.btnAddScene = null;

    this.target = null;
  }
}

package com.brarivio.smarthome.ui.AddScene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the three annotated views of ChooseEquipmentActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class ChooseEquipmentActivity_ViewBinding<T extends ChooseEquipmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseEquipmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvEquipment = Utils.findRequiredViewAsType(source, R.id.lv_scene_choose_equipment, "field 'lvEquipment'", ListView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvEquipment = null;
    target.ivReturn = null;
    target.tvTitle = null;

    this.target = null;
  }
}

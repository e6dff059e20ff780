package com.brarivio.smarthome.ui.AddEquipment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the three annotated views of EquipmentListActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class EquipmentListActivity_ViewBinding<T extends EquipmentListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EquipmentListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.recycler_equipment_product, "field 'rvProduct'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.rvProduct = null;

    this.target = null;
  }
}

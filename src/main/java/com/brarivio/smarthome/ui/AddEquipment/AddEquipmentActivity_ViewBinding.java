/*
 * Looks up AddEquipmentActivity's five views in the source view and assigns them to its fields,
 * then clears them in unbind. findRequiredViewAsType throws when an id is absent or the view has
 * another type, and its message names the field.
 */
package com.brarivio.smarthome.ui.AddEquipment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

public class AddEquipmentActivity_ViewBinding<T extends AddEquipmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddEquipmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'btnReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_addDevice_add, "field 'llAdd'", LinearLayout.class);
    target.llBlueTooth = Utils.findRequiredViewAsType(source, R.id.ll_addDevice_blueTooth, "field 'llBlueTooth'", LinearLayout.class);
    target.llAddScan = Utils.findRequiredViewAsType(source, R.id.ll_addDevice_scan, "field 'llAddScan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the bound views.
    target.btnReturn = null;
    target.tvTitle = null;
    target.llAdd = null;
    target.llBlueTooth = null;
    target.llAddScan = null;

    this.target = null;
  }
}

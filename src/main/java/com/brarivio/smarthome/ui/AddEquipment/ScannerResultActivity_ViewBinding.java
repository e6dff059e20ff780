/*
 * Finds ScannerResultActivity's six views by id in the source view and stores them in its fields;
 * unbind sets the same six fields back to null. Each lookup throws if the id is absent or the view
 * is of another type, and the error message names the field.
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

public class ScannerResultActivity_ViewBinding<T extends ScannerResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScannerResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_activity_scanner_result, "field 'll'", LinearLayout.class);
    target.ivEquipmentImg = Utils.findRequiredViewAsType(source, R.id.iv_scanner_result, "field 'ivEquipmentImg'", ImageView.class);
    target.tvEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_scanner_result_name, "field 'tvEquipmentName'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTittle = null;
    target.ivReturn = null;
    target.ll = null;
    target.ivEquipmentImg = null;
    target.tvEquipmentName = null;
    target.tvNext = null;

    // Dropping the activity reference makes this binding unusable afterwards.
    this.target = null;
  }
}

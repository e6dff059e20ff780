/*
 * Connects the result screen's six views, the return icon, title, equipment image, number, state
 * and next button, to the activity's fields. Each lookup finds the view by id under the source
 * view and casts it to the field's type, and it throws with the field name if the view is missing
 * or of another type. unbind sets every one of those fields to null and then sets the target to
 * null.
 */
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

public class YGJphoneResultActivity_ViewBinding<T extends YGJphoneResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YGJphoneResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    target.ivEquipmentImg = Utils.findRequiredViewAsType(source, R.id.iv_activity_phoneResult_equipmentImg, "field 'ivEquipmentImg'", ImageView.class);
    target.tvEquipmentNum = Utils.findRequiredViewAsType(source, R.id.tv_activity_phoneResult_equipmentNum, "field 'tvEquipmentNum'", TextView.class);
    target.tvEquipmentState = Utils.findRequiredViewAsType(source, R.id.tv_activity_phoneResult_equipmentState, "field 'tvEquipmentState'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of the first unbind, so calling unbind again is
    // reported here and does not silently touch a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTittle = null;
    target.ivEquipmentImg = null;
    target.tvEquipmentNum = null;
    target.tvEquipmentState = null;
    target.btnNext = null;

    this.target = null;
  }
}

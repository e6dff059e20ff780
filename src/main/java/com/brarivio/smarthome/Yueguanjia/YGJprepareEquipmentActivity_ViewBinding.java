/*
 * Connects the device preparation screen's five views, the return icon, title, image and the two
 * buttons, to the activity's fields by id, and casts each view to its field's type. A missing view
 * or a view of the wrong type throws with the field's name. unbind sets those five fields to null
 * and then releases the target.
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

public class YGJprepareEquipmentActivity_ViewBinding<T extends YGJprepareEquipmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YGJprepareEquipmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    target.ivEquipmentImg = Utils.findRequiredViewAsType(source, R.id.iv_activity_prepareEquipment_img, "field 'ivEquipmentImg'", ImageView.class);
    target.btnFirst = Utils.findRequiredViewAsType(source, R.id.btn_prepareEquipment_fist, "field 'btnFirst'", Button.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btn_prepareEquipment_repeat, "field 'btnRepeat'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared only at the end of this method, so a null target here means unbind
    // already ran once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTittle = null;
    target.ivEquipmentImg = null;
    target.btnFirst = null;
    target.btnRepeat = null;

    this.target = null;
  }
}

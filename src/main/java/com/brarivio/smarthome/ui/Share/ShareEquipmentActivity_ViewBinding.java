package com.brarivio.smarthome.ui.Share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the seven annotated views of ShareEquipmentActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class ShareEquipmentActivity_ViewBinding<T extends ShareEquipmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareEquipmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // btnReturn is declared as plain View, so no typed lookup is needed.
    target.btnReturn = Utils.findRequiredView(source, R.id.iv_return, "field 'btnReturn'");
    target.tv_tittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_tittle'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_share_equipment_equipment, "field 'tvName'", TextView.class);
    target.lvEquipment = Utils.findRequiredViewAsType(source, R.id.lv_share_equipment, "field 'lvEquipment'", ListView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnReturn = null;
    target.tv_tittle = null;
    target.btnNext = null;
    target.tvMessage = null;
    target.tvName = null;
    target.lvEquipment = null;
    target.ll_empty = null;

    this.target = null;
  }
}

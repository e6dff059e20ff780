package com.brarivio.smarthome.ui.Equipment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.smarthome.R;

/**
 * Binds the five annotated views of MyEquipmentActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class MyEquipmentActivity_ViewBinding<T extends MyEquipmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyEquipmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_euiqment, "field 'listView'", ListView.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mr_equipment, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.listView = null;
    target.materialRefreshLayout = null;

    this.target = null;
  }
}

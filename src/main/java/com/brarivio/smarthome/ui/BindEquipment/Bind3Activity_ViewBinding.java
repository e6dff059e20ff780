/*
 * Fills Bind3Activity's view fields, including the location RecyclerView, from its layout during
 * ButterKnife.bind in BaseActivity.onCreate, so they are usable in initResAndListener. It sets
 * them back to null in unbind, called from BaseActivity.onDestroy.
 */
package com.brarivio.smarthome.ui.BindEquipment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the five annotated views of Bind3Activity to its fields. Each lookup fails at construction
 * if the id is missing from the layout or the view has another type.
 */
public class Bind3Activity_ViewBinding<T extends Bind3Activity> implements Unbinder {
  protected T target;

  @UiThread
  public Bind3Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnAddLocation = Utils.findRequiredViewAsType(source, R.id.bt_equipment_bind3_add, "field 'btnAddLocation'", Button.class);
    // Unlike Bind1 and Bind2, which use btn_next, the next button here uses this screen's own id
    // bt_equipment_bind3_next.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.bt_equipment_bind3_next, "field 'btnNext'", Button.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcLocation = Utils.findRequiredViewAsType(source, R.id.recycler_equipment_bind3, "field 'rcLocation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field, the RecyclerView too, leaves the destroyed activity holding no views.
    target.btnAddLocation = null;
    target.btnNext = null;
    target.ivReturn = null;
    target.tvTitle = null;
    target.rcLocation = null;

    // Clearing target last makes this binding single-use: a later unbind finds null and throws.
    this.target = null;
  }
}

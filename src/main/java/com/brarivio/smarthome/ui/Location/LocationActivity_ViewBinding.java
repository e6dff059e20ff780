/*
 * Connects LocationActivity's view fields to the views in its layout by id, and later releases
 * them.
 */
package com.brarivio.smarthome.ui.Location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.smarthome.R;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_location, "field 'recyclerView'", RecyclerView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.btAdd = Utils.findRequiredViewAsType(source, R.id.bt_location_add, "field 'btAdd'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mr_location, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
  }

  /**
   * Nulls the six fields so the activity no longer holds the views; replies that arrive later see
   * null there. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.recyclerView = null;
    target.tvRight = null;
    target.btAdd = null;
    target.ivReturn = null;
    target.materialRefreshLayout = null;

    this.target = null;
  }
}

/*
 * Wires nine ShareActivity fields to the views found under a source view, including a
 * MaterialRefreshLayout from an outside library. unbind later nulls the same fields. Construct it
 * on the UI thread after the layout is set, and unbind once.
 */
package com.brarivio.smarthome.ui.Share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.smarthome.R;

/**
 * Binds the nine annotated views of ShareActivity to its fields. Each lookup fails at construction
 * if the id is missing from the layout or the view has another type.
 */
public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order, so if one throws, the fields after it stay unassigned.
    target.iv_return = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.lvShare = Utils.findRequiredViewAsType(source, R.id.lv_share, "field 'lvShare'", ListView.class);
    // The mr_share view must be a MaterialRefreshLayout or a subclass of it for this typed lookup
    // to pass.
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mr_share, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_share_next, "field 'btnNext'", Button.class);
    target.llWithoutEquipment = Utils.findRequiredViewAsType(source, R.id.ll_share_without_equipment, "field 'llWithoutEquipment'", LinearLayout.class);
    target.tvCreateEquipment = Utils.findRequiredViewAsType(source, R.id.tv_share_createEquipment, "field 'tvCreateEquipment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same nine fields the constructor set, so the activity holds none of these views
    // after unbind.
    target.iv_return = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.lvShare = null;
    target.materialRefreshLayout = null;
    target.btnNext = null;
    target.llWithoutEquipment = null;
    target.tvCreateEquipment = null;

    // Done last, so the binder drops its activity reference only after the fields are cleared.
    this.target = null;
  }
}

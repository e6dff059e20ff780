/*
 * Butter Knife binding for ChangeAddressActivity. The constructor looks up the six views that are
 * bound by annotation and stores them in the activity's fields. The picker dialog's own views are
 * not included, because the activity finds them itself inside the inflated dialog layout. unbind
 * clears the six fields and drops the reference to the activity.
 */
package com.brarivio.smarthome.ui.Family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

public class ChangeAddressActivity_ViewBinding<T extends ChangeAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has a different type, so a
    // layout change that breaks the binding fails at bind time.
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llCommon = Utils.findRequiredViewAsType(source, R.id.ll_changeAddress_common, "field 'llCommon'", LinearLayout.class);
    target.tvCommon = Utils.findRequiredViewAsType(source, R.id.tv_family_address, "field 'tvCommon'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_changeAddress_detail, "field 'etDetail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTittle = null;
    target.ivReturn = null;
    target.tvRight = null;
    target.llCommon = null;
    target.tvCommon = null;
    target.etDetail = null;

    this.target = null;
  }
}

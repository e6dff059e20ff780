/*
 * Connects YGJwifiActivity's fields to the views of its layout and releases them. The binding is
 * made by ButterKnife.bind in BaseActivity.onCreate after setContentView, so the fields are set
 * before initResAndListener runs. It is undone by the single unbind call in
 * BaseActivity.onDestroy.
 */
package com.brarivio.smarthome.Yueguanjia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the six annotated views of YGJwifiActivity to its fields. Each lookup fails at construction
 * if the id is missing from the layout or the view has another type.
 */
public class YGJwifiActivity_ViewBinding<T extends YGJwifiActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public YGJwifiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.llConnect = Utils.findRequiredViewAsType(source, R.id.ll_YGJ_wifi_connect, "field 'llConnect'", LinearLayout.class);
    // Both Wi-Fi text fields must be EditText in the layout; a view of another type with these ids
    // fails the type check here.
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_ygj_wifi_wifName, "field 'etWifiName'", EditText.class);
    target.etWifiPsw = Utils.findRequiredViewAsType(source, R.id.et_ygj_wifi_wifiPsw, "field 'etWifiPsw'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views after destroy; code that
    // touches them afterwards gets null.
    target.tvTitle = null;
    target.ivReturn = null;
    target.llConnect = null;
    target.etWifiName = null;
    target.etWifiPsw = null;
    target.btnNext = null;

    this.target = null;
  }
}

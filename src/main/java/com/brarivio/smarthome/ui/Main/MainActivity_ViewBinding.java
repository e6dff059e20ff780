package com.brarivio.smarthome.ui.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;
import com.brarivio.smarthome.widget.CircleMenuLayout;
import com.brarivio.smarthome.widget.MySlideMenuLayout;

/**
 * Binds the nineteen annotated views of MainActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_main_menu, "field 'ivMenu'", ImageView.class);
    target.ivDialog = Utils.findRequiredViewAsType(source, R.id.iv_main_dialog, "field 'ivDialog'", ImageView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.sml_main_menulayout, "field 'menuLayout'", MySlideMenuLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    target.ivAddDevice = Utils.findRequiredViewAsType(source, R.id.iv_main_addDevice, "field 'ivAddDevice'", ImageView.class);
    target.rcDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_main_deviceList, "field 'rcDeviceList'", RecyclerView.class);
    target.circleMenu = Utils.findRequiredViewAsType(source, R.id.circle_main, "field 'circleMenu'", CircleMenuLayout.class);
    target.llNull = Utils.findRequiredViewAsType(source, R.id.ll_main_null, "field 'llNull'", LinearLayout.class);
    target.llEquipment = Utils.findRequiredViewAsType(source, R.id.ll_main_equipment, "field 'llEquipment'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_activity_main_refresh, "field 'ivRefresh'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.llScene = Utils.findRequiredViewAsType(source, R.id.ll_scene, "field 'llScene'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.llLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMenu = null;
    target.ivDialog = null;
    target.menuLayout = null;
    target.llHome = null;
    target.ivAddDevice = null;
    target.rcDeviceList = null;
    target.circleMenu = null;
    target.llNull = null;
    target.llEquipment = null;
    target.tvMessage = null;
    target.ivRefresh = null;
    target.ivUser = null;
    target.tvUserName = null;
    target.llMessage = null;
    target.llShare = null;
    target.llLocation = null;
    target.llScene = null;
    target.llSetting = null;
    target.llLogout = null;

    this.target = null;
  }
}

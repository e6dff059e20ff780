/*
 * Connects the @BindView fields of a SceneInfoActivity to the views in its layout, and clears them
 * again. The constructor looks up each view by id in source and assigns it to the matching field.
 * findRequiredViewAsType throws an exception naming the field if a view is missing or has the
 * wrong type. unbind sets every field to null and may succeed only once.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

public class SceneInfoActivity_ViewBinding<T extends SceneInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The string argument names the field in the error raised when its lookup fails.
   */
  @UiThread
  public SceneInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivSceneImg = Utils.findRequiredViewAsType(source, R.id.iv_SceneInfo_sceneImg, "field 'ivSceneImg'", ImageView.class);
    target.tvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_SceneInfo_sceneName, "field 'tvSceneName'", TextView.class);
    target.ivChangeName = Utils.findRequiredViewAsType(source, R.id.iv_SceneInfo_changeName, "field 'ivChangeName'", ImageView.class);
    target.ivWithoutEquipment = Utils.findRequiredViewAsType(source, R.id.iv_sceneInfo_withoutEquipment, "field 'ivWithoutEquipment'", ImageView.class);
    target.lvEquipmentList = Utils.findRequiredViewAsType(source, R.id.lv_scene_info_equipmentList, "field 'lvEquipmentList'", ListView.class);
    target.ivChangeSceneImg = Utils.findRequiredViewAsType(source, R.id.img_SceneInfo_changeScene, "field 'ivChangeSceneImg'", ImageView.class);
    target.tvChangeListState = Utils.findRequiredViewAsType(source, R.id.tv_sceneInfo_changeListState, "field 'tvChangeListState'", TextView.class);
    // sceneInfoAll is declared as a plain View, so the untyped lookup is used. It is the anchor
    // the rename popup is shown against.
    target.sceneInfoAll = Utils.findRequiredView(source, R.id.ll_sceneInfo_all, "field 'sceneInfoAll'");
    target.tvAddEquipment = Utils.findRequiredViewAsType(source, R.id.tv_SceneInfo_addEquipment, "field 'tvAddEquipment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tv_title = null;
    target.ivRight = null;
    target.ivSceneImg = null;
    target.tvSceneName = null;
    target.ivChangeName = null;
    target.ivWithoutEquipment = null;
    target.lvEquipmentList = null;
    target.ivChangeSceneImg = null;
    target.tvChangeListState = null;
    target.sceneInfoAll = null;
    target.tvAddEquipment = null;

    // Dropping target releases the activity and marks the binding as cleared.
    this.target = null;
  }
}

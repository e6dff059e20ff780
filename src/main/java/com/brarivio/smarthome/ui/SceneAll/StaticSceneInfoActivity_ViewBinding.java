/*
 * Connects StaticSceneInfoActivity's annotated view fields to the views in its layout for
 * ButterKnife. The constructor looks up each id in the source view and stores the cast view in the
 * matching field of the target. unbind clears those fields and then the target reference, so it
 * can run only once.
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

public class StaticSceneInfoActivity_ViewBinding<T extends StaticSceneInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StaticSceneInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and uses the
    // quoted field name in its error message.
    target.tvTitlte = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitlte'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.ivSceneImg = Utils.findRequiredViewAsType(source, R.id.iv_StaticSceneInfo_sceneImg, "field 'ivSceneImg'", ImageView.class);
    target.tvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_staticSceneInfo_name, "field 'tvSceneName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_staticSceneInfo_desc, "field 'tvDesc'", TextView.class);
    target.ivWithoutEquipment = Utils.findRequiredViewAsType(source, R.id.iv_staticSceneInfo_withoutEquipment, "field 'ivWithoutEquipment'", ImageView.class);
    target.lvEquipment = Utils.findRequiredViewAsType(source, R.id.lv_staticSceneInfo_equipmentList, "field 'lvEquipment'", ListView.class);
    target.tvChangeListState = Utils.findRequiredViewAsType(source, R.id.tv_staticSceneInfo_changeListState, "field 'tvChangeListState'", TextView.class);
    target.tvAddEquipment = Utils.findRequiredViewAsType(source, R.id.tv_staticSceneInfo_addEquipment, "field 'tvAddEquipment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitlte = null;
    target.ivReturn = null;
    target.ivSceneImg = null;
    target.tvSceneName = null;
    target.tvDesc = null;
    target.ivWithoutEquipment = null;
    target.lvEquipment = null;
    target.tvChangeListState = null;
    target.tvAddEquipment = null;

    // Clearing the target last is what marks the bindings as cleared for the check above.
    this.target = null;
  }
}

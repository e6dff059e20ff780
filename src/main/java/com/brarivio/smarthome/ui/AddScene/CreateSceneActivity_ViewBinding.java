/*
 * Binds CreateSceneActivity's view fields by looking up each id in the source view and casting it
 * to the field's type, and unbind sets those fields back to null. The instance holds its target
 * until unbind, which may be called only once.
 */
package com.brarivio.smarthome.ui.AddScene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

public class CreateSceneActivity_ViewBinding<T extends CreateSceneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreateSceneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from source,
    // naming the field in its message.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSceneImg = Utils.findRequiredViewAsType(source, R.id.iv_createScene_sceneImg, "field 'ivSceneImg'", ImageView.class);
    target.ivChangeScene = Utils.findRequiredViewAsType(source, R.id.img_createScene_changeScene, "field 'ivChangeScene'", ImageView.class);
    target.etSceneName = Utils.findRequiredViewAsType(source, R.id.et_createScene_sceneName, "field 'etSceneName'", EditText.class);
    target.btnAddEuipment = Utils.findRequiredViewAsType(source, R.id.btn_createScene_addEquipment, "field 'btnAddEuipment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivReturn = null;
    target.tvTitle = null;
    target.ivSceneImg = null;
    target.ivChangeScene = null;
    target.etSceneName = null;
    target.btnAddEuipment = null;

    // Dropping the reference lets the activity be collected even if this binding object outlives
    // it.
    this.target = null;
  }
}

package com.brarivio.smarthome.ui.Share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

/**
 * Binds the four annotated views of ShareAccountActivity to its fields. Each lookup fails at
 * construction if the id is missing from the layout or the view has another type.
 */
public class ShareAccountActivity_ViewBinding<T extends ShareAccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.tv_shareAccount_next, "field 'btnNext'", TextView.class);
    // btnReturn is declared as plain View, so no typed lookup is needed.
    target.btnReturn = Utils.findRequiredView(source, R.id.iv_return, "field 'btnReturn'");
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_shareAccount_account, "field 'et_account'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnNext = null;
    target.btnReturn = null;
    target.et_account = null;
    target.tvTitle = null;

    this.target = null;
  }
}

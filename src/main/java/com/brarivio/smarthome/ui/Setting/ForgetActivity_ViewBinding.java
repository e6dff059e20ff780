/*
 * Connects ForgetActivity's six view fields to the views in the source view with matching ids, and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails at bind time
 * when an id is missing or a view has another type, and names the field in the message. unbind
 * sets every field and the stored target to null.
 */
package com.brarivio.smarthome.ui.Setting;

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

public class ForgetActivity_ViewBinding<T extends ForgetActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null here means the bindings are already cleared.
     */
    protected T target;

    @UiThread
    public ForgetActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'btnBack'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_forgot_password_phone, "field 'etPhone'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_forgot_password_checkCode, "field 'etCheckCode'", EditText.class);
        target.btnGetCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_forgot_password_checkCode, "field 'btnGetCheckCode'", Button.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.bt_forgot_password_next, "field 'btnNext'", Button.class);
        target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTittle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise null fields on an activity that
        // may already be bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.etPhone = null;
        target.etCheckCode = null;
        target.btnGetCheckCode = null;
        target.btnNext = null;
        target.tvTittle = null;

        this.target = null;
    }
}

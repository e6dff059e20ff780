/*
 * Connects NewPassWordActivity's seven view fields to the views in the source view with matching
 * ids, and clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails at
 * bind time when an id is missing or a view has another type, and names the field in the error
 * message. unbind sets all seven fields and the stored target to null.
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

public class NewPassWordActivity_ViewBinding<T extends NewPassWordActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null here marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public NewPassWordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_newPsw = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_newPsw'", EditText.class);
        target.et_newPsw_confirm = Utils.findRequiredViewAsType(source, R.id.et_new_password_or, "field 'et_newPsw_confirm'", EditText.class);
        target.iv_psw_visi = Utils.findRequiredViewAsType(source, R.id.iv_newPsw_visible, "field 'iv_psw_visi'", ImageView.class);
        target.iv_psw_confirm_visi = Utils.findRequiredViewAsType(source, R.id.iv_newPsw_confirm_visible, "field 'iv_psw_confirm_visi'", ImageView.class);
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.bt_new_password_next, "field 'btn_next'", Button.class);
        target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
        target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing fields again, because the target reference is
        // already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_newPsw = null;
        target.et_newPsw_confirm = null;
        target.iv_psw_visi = null;
        target.iv_psw_confirm_visi = null;
        target.btn_next = null;
        target.ivReturn = null;
        target.tvTitile = null;

        // Dropping the target last lets the null check above catch any later unbind call.
        this.target = null;
    }
}

/*
 * Connects FamilyActivity's view fields to the matching views in a layout and later releases them.
 * The constructor looks up each id in source and assigns it to the field of the same role. unbind
 * nulls those same nine fields, so the two methods must stay in step when a field is added or
 * removed.
 */
package com.brarivio.smarthome.ui.Family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.smarthome.R;

public class FamilyActivity_ViewBinding<T extends FamilyActivity> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public FamilyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; otherwise it fails with a
        // message naming the field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_return = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
        target.imageView_address = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'imageView_address'", ImageView.class);
        target.mmemberList = Utils.findRequiredViewAsType(source, R.id.lv_activity_family, "field 'mmemberList'", ListView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_activity_family_address, "field 'llAddress'", LinearLayout.class);
        target.tvFamilyAddress = Utils.findRequiredViewAsType(source, R.id.tv_family_address, "field 'tvFamilyAddress'", TextView.class);
        target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
        target.ivFamilyImg = Utils.findRequiredViewAsType(source, R.id.iv_family_img, "field 'ivFamilyImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.iv_return = null;
        target.imageView_address = null;
        target.mmemberList = null;
        target.btnNext = null;
        target.llAddress = null;
        target.tvFamilyAddress = null;
        target.tvFamilyName = null;
        target.ivFamilyImg = null;

        // Dropping the activity reference lets it be collected and arms the check above.
        this.target = null;
    }


}

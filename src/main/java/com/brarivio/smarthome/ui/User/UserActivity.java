/*
 * Activity subclass that provides no layout id (0) and no tag (null).
 */
package com.brarivio.smarthome.ui.User;

import com.brarivio.smarthome.base.BaseActivity;

public class UserActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getTAG() {
        return null;
    }
}

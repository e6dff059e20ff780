package com.brarivio.smarthome.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base of every screen: sets the layout, binds the views, then calls initResAndListener. Also
 * holds the shared loading dialog and the JSON helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected String TAG;
    protected Context mContext;
    protected Gson gson;
    protected boolean isLogin;

    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract String getTAG();

    /**
     * Views are already bound when this runs; subclasses call super first.
     */
    protected void initResAndListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        TAG = getTAG();
        gson = new Gson();
        initResAndListener();
    }

    /**
     * Shows the non-cancelable loading dialog; it is created on first use.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when the dialog was never shown.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showNetErrorToast(ExceptionHandle.ResponeThrowable e) {
        ToastUtils.showToast(mContext, e.message);
    }

    /**
     * Serializes body with gson as a JSON request body.
     */
    protected RequestBody parseBodyToJson(Object body) {
        return RequestBody.create(JSON, gson.toJson(body));
    }

    /**
     * Starts cls as the only screen of a new task (extras added when not null) and finishes
     * this one, so Back cannot return here.
     */
    protected void startActivityWithoutBack(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}

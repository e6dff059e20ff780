/*
 * Click handler that sends a create-scene request with a request body fixed at construction and
 * reports the outcome to a SceneListener. On success the server's result is rounded to an int
 * through CreateSceneActivity.getInt and passed on as the scene id. Transport errors and
 * server-side failures both end in onSceneError.
 */
package com.brarivio.smarthome.ui.AddScene;

import android.content.Context;
import android.view.View;

import com.brarivio.smarthome.api.SceneAPI;
import com.brarivio.smarthome.base.BaseActivity;
import com.brarivio.smarthome.base.BaseEntity;
import com.brarivio.smarthome.httpUtils.ExceptionHandle;
import com.brarivio.smarthome.httpUtils.MySubscriber;
import com.brarivio.smarthome.httpUtils.RetrofitClient;
import com.brarivio.smarthome.user.UserSingleton;
import com.brarivio.smarthome.utils.ToastUtils;

import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddSceneListener implements View.OnClickListener {

    /**
     * Sent unchanged on every click, so repeated clicks repeat the same request.
     */
    private RequestBody requestBody;
    private SceneListener listener;
    private Context context;

    /**
     * None of the arguments is checked; a null listener fails only when a response arrives.
     */
    public AddSceneListener(Context context, RequestBody requestBody, SceneListener listener) {
        this.context = context;
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) context).showLoadingDialog();
        Observable<BaseEntity> observable = RetrofitClient.createService(SceneAPI.class)
                .httpCreate(UserSingleton.getFormedToken(), requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                listener.onSceneError();
            }

            @Override
            public void onNext(BaseEntity baseEntity) {
                if (baseEntity.isSuccess()) {
                    // the untyped JSON result arrives as a Double
                    listener.onSceneNext(CreateSceneActivity.getInt((Double) baseEntity.getResult()));
                } else {
                    // The listener is notified before the server's error message is toasted.
                    listener.onSceneError();
                    ToastUtils.showToast(context, baseEntity.getError().getMessage());
                }
            }

        });

    }


    public interface SceneListener {
        void onSceneError();

        void onSceneNext(int scene_id);
    }
}

/*
 * Turns any Throwable raised by a request into a ResponeThrowable that carries one numeric code
 * and one user-facing message, keeping the original error as its cause. handleException checks the
 * error's type in a fixed order: HttpException, ServerException, the two JSON parse exceptions,
 * ConnectException, SSLHandshakeException, then anything else, and the first match picks the code
 * and message. An HTTP 401 also sends the user back to LoginActivity.
 */
package com.brarivio.smarthome.httpUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.brarivio.smarthome.ui.Login.LoginActivity;
import com.brarivio.smarthome.utils.ToastUtils;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 将所有的异常都统一转换为自定义好的ResponeThrowable类型
 */
public class ExceptionHandle {

    /**
     * Category codes written into ResponeThrowable.code; ServerException is the one case that
     * carries its own code instead of one of these.
     */
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * HTTP错误
         */
        public static final int HTTP_ERROR = 1003;
        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;
    }

    /**
     * HTTP status codes matched in handleException's switch; only UNAUTHORIZED leads to any
     * action.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ResponeThrowable handleException(Throwable e, Context mContext) {
        ResponeThrowable ex;
        // Every error is logged at info level before it is classified.
        Log.i("tag","e.toString = "+e.toString());
        if (e instanceof HttpException) {
            //HTTP 错误
            HttpException httpException = (HttpException) e;
            // Every HTTP status maps to HTTP_ERROR: a 503 response, for example, yields code 1003
            // rather than 503, and the status survives only inside the wrapped cause.
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ToastUtils.showToast(mContext, "账号已过期，请重新登录");
                    // mContext has to be an Activity here, since it is cast before the login
                    // screen starts and is finished afterwards.
                    Activity baseActivity = (Activity) mContext;
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the current task, so Back from the
                    // login screen cannot return to a screen behind it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    baseActivity.finish();
                    break;
                case FORBIDDEN:
                    break;
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                    break;
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    break;
            }
            ex.message = "网络错误";
            return ex;
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            // Passes the server's own code and message through unchanged instead of a category
            // from ERROR.
            ex = new ResponeThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
            return ex;
        }
    }

    class ServerException extends RuntimeException {
        int code;
        String message;
    }

    /**
     * Callers read the public code and message fields; getMessage() is not fed from message and,
     * because a non-null cause is passed to super, returns the cause's toString().
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

}
